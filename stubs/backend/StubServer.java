package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A stand-in for the app's backend server, which can't be had (it also stands in for the SMS
 * gateway). It serves every call of the app's ApiService at the same path: POST /&lt;call&gt; with
 * the JSON body the app's models build, answered with {"code","msg","data"} in the shapes the
 * app's beans read (code 200 is success; every other outcome has its own code and a Chinese msg).
 * Data is kept in memory; uploaded files are kept in a temporary folder and served back at
 * GET /files/&lt;name&gt;. Start it with {@code java backend.StubServer [port]} (default 8090), or
 * in-process with {@code new StubServer(0).start()} on a free port.
 */
public class StubServer {

    /** A member, created on first login. */
    public static class Member {
        public final String id;
        public String phone;
        public String nickName = "";
        public String headPhoto = "";
        public String registrationId = "";
        /** Look points. */
        public int cost;
        /** The day the daily bonus (editLookNum type 1) was last taken. */
        String bonusDay;

        Member(String id, String phone) {
            this.id = id;
            this.phone = phone;
        }
    }

    /** An outcome other than success: answered as {"code","msg"}. */
    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Document flags of a lending offer (booleans, as ApplyLendModel sends them). */
    private static final String[] LEND_FLAGS = {"credit", "record", "carded", "familyRegister", "certificates",
            "drivingPermit", "workProof", "property", "spareHouse", "marriage", "other"};
    /** Document flags of a loan application (the strings "true"/"false", as ApplyLoanModel sends them). */
    private static final String[] LOAN_FLAGS = {"credit", "record", "carded", "marriage", "workProof", "familyRegister",
            "property", "certificates", "drivingPermit", "drivingLicense", "insurance", "spareHouse", "assetsSurvey",
            "neighbourhood", "indoor", "other"};
    private static final String[] LOAN_TEXTS = {"name", "phoneNum", "amount", "cycle", "mark", "carded1", "houseHold",
            "houseName", "houseArea", "houseTime", "houseType"};
    private static final Pattern FILE_NAME = Pattern.compile("[A-Za-z0-9._-]+");

    private final HttpServer server;
    private final Path fileDir;
    private final SecureRandom random = new SecureRandom();
    private long nextId = 1;

    private final Map<String, Member> members = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, JsonObject> lends = new LinkedHashMap<>();
    private final Map<String, JsonObject> loans = new LinkedHashMap<>();
    private final Map<String, JsonObject> ads = new LinkedHashMap<>();
    private final List<JsonObject> adApplications = new ArrayList<>();
    /** Lending offers and loan applications in the order they came. */
    private final List<JsonObject> submissions = new ArrayList<>();

    /** Binds the port (0 = a free one); {@link #start()} begins serving. */
    public StubServer(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress(port), 0);
            fileDir = Files.createTempDirectory("stub-server-files");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
    }

    /** Begins serving; the uploaded files go when the process ends, if stop() was not called. */
    public void start() {
        server.start();
        Runtime.getRuntime().addShutdownHook(new Thread(this::deleteFiles));
    }

    /** Stops serving and deletes the uploaded files. */
    public void stop() {
        server.stop(0);
        deleteFiles();
    }

    private void deleteFiles() {
        File[] files = fileDir.toFile().listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        fileDir.toFile().delete();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://localhost:" + getPort() + "/";
    }

    /** The last SMS code sent to this number, or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized Member memberByPhone(String phone) {
        for (Member m : members.values()) {
            if (phone != null && phone.equals(m.phone)) {
                return m;
            }
        }
        return null;
    }

    public synchronized Member member(String id) {
        return members.get(id);
    }

    public synchronized int lendCount() {
        return lends.size();
    }

    public synchronized int loanCount() {
        return loans.size();
    }

    public synchronized int adCount() {
        return ads.size();
    }

    public synchronized int adApplicationCount() {
        return adApplications.size();
    }

    public static void main(String[] args) {
        StubServer stub = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        stub.start();
        System.out.println("Stub server at " + stub.getBaseUrl() + " (files in " + stub.fileDir + ")");
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            JsonObject reply;
            int status = 200;
            if (!"POST".equals(ex.getRequestMethod())) {
                status = 405;
                reply = error(405, "请使用POST请求");
            } else {
                synchronized (this) {
                    try {
                        reply = call(path.substring(1), ex, body);
                    } catch (Fail f) {
                        reply = error(f.code, f.getMessage());
                    }
                }
                if (reply == null) {
                    status = 404;
                    reply = error(404, "接口不存在");
                }
            }
            send(ex, status, "application/json;charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json;charset=UTF-8",
                    error(500, "服务器内部错误").toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Runs one call; null when there is no such call. */
    private JsonObject call(String name, HttpExchange ex, byte[] raw) {
        if ("uploadImage".equals(name)) {
            return uploadImage(ex, raw);
        }
        JsonObject b = parse(raw);
        switch (name) {
            case "getSMS": return getSMS(b);
            case "login": return login(b);
            case "bindTel": return bindTel(b);
            case "editLookNum": return editLookNum(b);
            case "lookNum": return ok("查询成功", cost(member(b, "id")));
            case "userInfo": return userInfo(b);
            case "userInfoEdit": return userInfoEdit(b);
            case "setJPush": member(b, "id").registrationId = str(b, "registrationId"); return ok("设置成功", null);
            case "publishAD": return publishAD(b);
            case "queryADList": return queryADList(b);
            case "applyAD": return applyAD(b);
            case "applayLend": return applayLend(b);
            case "lendList": return list(lends, b, "cityId", "lendType", "lenderId");
            case "applyLendDetails": return details(lends, b, 1702, "放贷信息不存在");
            case "applyLoan": return applyLoan(b);
            case "applyLoanList": return list(loans, b, "regionId", "loanType", "memberId");
            case "applyLoanDetails": return details(loans, b, 1703, "贷款信息不存在");
            case "publishList": return publishList();
            default: return null;
        }
    }

    // ---- members, SMS, points ----

    private JsonObject getSMS(JsonObject b) {
        String phone = phone(b);
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            code.append(random.nextInt(10));
        }
        smsCodes.put(phone, code.toString());
        System.out.println("SMS " + phone + " " + code);
        return ok("验证码已发送", null);
    }

    private JsonObject login(JsonObject b) {
        String phone = phone(b);
        String code = str(b, "code");
        // An empty code is the one-tap login with the SIM's own number.
        if (!code.isEmpty() && !code.equals(smsCodes.get(phone))) {
            throw new Fail(1102, "验证码错误");
        }
        Member m = memberByPhone(phone);
        if (m == null) {
            m = new Member(newId(), phone);
            members.put(m.id, m);
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", m.id);
        return ok("登录成功", data);
    }

    private JsonObject bindTel(JsonObject b) {
        Member m = member(b, "id");
        String phone = phone(b);
        if (!str(b, "code").equals(smsCodes.get(phone))) {
            throw new Fail(1102, "验证码错误");
        }
        Member owner = memberByPhone(phone);
        if (owner != null && owner != m) {
            throw new Fail(1103, "该手机号已被其他账号绑定");
        }
        m.phone = phone;
        return ok("绑定成功", null);
    }

    private JsonObject editLookNum(JsonObject b) {
        Member m = member(b, "id");
        switch (integer(b, "type")) {
            case 1:
                String today = LocalDate.now().toString();
                if (today.equals(m.bonusDay)) {
                    throw new Fail(1502, "今天已经领取过了");
                }
                m.bonusDay = today;
                m.cost += 5;
                return ok("获得5次", cost(m));
            case 2:
                m.cost += 1;
                return ok("分享成功，获得1次", cost(m));
            case 3:
                String msgId = str(b, "msgId");
                if (!lends.containsKey(msgId) && !loans.containsKey(msgId)) {
                    throw new Fail(1504, "信息不存在");
                }
                if (m.cost <= 0) {
                    throw new Fail(1501, "查看次数已用完");
                }
                m.cost -= 1;
                return ok("查看成功", cost(m));
            default:
                throw new Fail(1503, "类型错误");
        }
    }

    private JsonObject userInfo(JsonObject b) {
        Member m = member(b, "id");
        JsonObject data = cost(m);
        data.addProperty("headPhoto", m.headPhoto);
        data.addProperty("nickName", m.nickName);
        return ok("查询成功", data);
    }

    private JsonObject userInfoEdit(JsonObject b) {
        Member m = member(b, "id");
        if (!b.has("nickName") && !b.has("headPhoto")) {
            throw new Fail(1005, "没有要修改的内容");
        }
        if (b.has("nickName")) {
            m.nickName = str(b, "nickName");
        }
        if (b.has("headPhoto")) {
            m.headPhoto = str(b, "headPhoto");
        }
        return ok("修改成功", null);
    }

    // ---- ads ----

    private JsonObject publishAD(JsonObject b) {
        Member m = member(b, "memberId");
        JsonObject ad = new JsonObject();
        ad.addProperty("advertId", newId());
        ad.addProperty("memberId", m.id);
        ad.addProperty("cityId", str(b, "cityId"));
        for (String key : new String[]{"companyName", "phone", "remark1", "remark2", "remark3", "cardFrontUrl", "cardReverseUrl"}) {
            ad.addProperty(key, str(b, key));
        }
        for (String key : new String[]{"houseLoad", "carLoad", "creditLoad"}) {
            ad.addProperty(key, bool(b, key));
        }
        ads.put(ad.get("advertId").getAsString(), ad);
        return ok("发布成功", null);
    }

    private JsonObject queryADList(JsonObject b) {
        String cityId = str(b, "cityId");
        int passtype = integer(b, "passtype");
        String[] kinds = {null, "houseLoad", "carLoad", "creditLoad"};
        if (passtype < 0 || passtype > 3) {
            throw new Fail(1503, "类型错误");
        }
        JsonArray data = new JsonArray();
        List<JsonObject> all = new ArrayList<>(ads.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject ad = all.get(i);
            if (cityId.equals(str(ad, "cityId")) && (passtype == 0 || ad.get(kinds[passtype]).getAsBoolean())) {
                data.add(ad);
            }
        }
        return ok("查询成功", data);
    }

    private JsonObject applyAD(JsonObject b) {
        String advertId = str(b, "advertId");
        if (!ads.containsKey(advertId)) {
            throw new Fail(1701, "广告不存在");
        }
        JsonObject application = new JsonObject();
        for (String key : new String[]{"advertId", "applyName", "applyPhone", "remark"}) {
            application.addProperty(key, str(b, key));
        }
        adApplications.add(application);
        return ok("申请成功", null);
    }

    // ---- lending offers and loan applications ----

    private JsonObject applayLend(JsonObject b) {
        JsonObject lend = new JsonObject();
        lend.addProperty("id", newId());
        lend.addProperty("lenderId", member(b, "lenderId").id);
        for (String key : new String[]{"name", "cycle", "ratestype", "phoneNum", "mark"}) {
            lend.addProperty(key, str(b, key));
        }
        for (String key : new String[]{"cityId", "lendType", "rates", "minLend", "maxLend"}) {
            lend.addProperty(key, number(b, key));
        }
        for (String key : LEND_FLAGS) {
            lend.addProperty(key, bool(b, key));
        }
        lends.put(lend.get("id").getAsString(), lend);
        submissions.add(lend);
        return ok("发布成功", null);
    }

    private JsonObject applyLoan(JsonObject b) {
        JsonObject loan = new JsonObject();
        loan.addProperty("id", newId());
        loan.addProperty("memberId", member(b, "memberId").id);
        for (String key : LOAN_TEXTS) {
            loan.addProperty(key, str(b, key));
        }
        for (String key : new String[]{"age", "sex", "loanType", "regionId"}) {
            loan.addProperty(key, number(b, key));
        }
        for (String key : LOAN_FLAGS) {
            loan.addProperty(key, String.valueOf(bool(b, key)));
        }
        loans.put(loan.get("id").getAsString(), loan);
        submissions.add(loan);
        return ok("申请成功", null);
    }

    /** A city's entries of one type (0 = all), only the owner's when the owner key is given; newest first. */
    private JsonObject list(Map<String, JsonObject> entries, JsonObject b, String cityKey, String typeKey, String ownerKey) {
        String city = number(b, cityKey).toPlainString();
        String type = number(b, typeKey).toPlainString();
        String owner = str(b, ownerKey);
        JsonArray data = new JsonArray();
        List<JsonObject> all = new ArrayList<>(entries.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject e = all.get(i);
            if (city.equals(str(e, cityKey)) && ("0".equals(type) || type.equals(str(e, typeKey)))
                    && (owner.isEmpty() || owner.equals(str(e, ownerKey)))) {
                data.add(e);
            }
        }
        return ok("查询成功", data);
    }

    private JsonObject details(Map<String, JsonObject> entries, JsonObject b, int code, String msg) {
        JsonObject e = entries.get(str(b, "id"));
        if (e == null) {
            throw new Fail(code, msg);
        }
        JsonArray data = new JsonArray();
        data.add(e);
        return ok("查询成功", data);
    }

    /** The latest 20 submissions, newest first: who (nickname, or masked phone) and which type. */
    private JsonObject publishList() {
        JsonArray data = new JsonArray();
        for (int i = submissions.size() - 1; i >= 0 && data.size() < 20; i--) {
            JsonObject s = submissions.get(i);
            boolean lend = s.has("lenderId");
            Member m = members.get(str(s, lend ? "lenderId" : "memberId"));
            JsonObject item = new JsonObject();
            item.addProperty("nickName", !m.nickName.isEmpty() ? m.nickName
                    : m.phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
            item.add("type", s.get(lend ? "lendType" : "loanType"));
            data.add(item);
        }
        return ok("查询成功", data);
    }

    // ---- files ----

    /** Stores the multipart body's file part and answers its URL as a top-level filePath. */
    private JsonObject uploadImage(HttpExchange ex, byte[] body) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (!bm.find()) {
            throw new Fail(1601, "请以multipart/form-data上传图片");
        }
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0 && pos + delim.length + 2 <= body.length && body[pos + delim.length] != '-') {
            int headStart = pos + delim.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int end = headEnd < 0 ? -1 : indexOf(body, next, headEnd + 4);
            if (end < 0) {
                break;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            Matcher fm = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (fm.find()) {
                String name = newId() + "_" + fm.group(1).replaceAll("[^A-Za-z0-9._-]", "_");
                try {
                    Files.write(fileDir.resolve(name), java.util.Arrays.copyOfRange(body, headEnd + 4, end));
                } catch (IOException e) {
                    throw new Fail(1603, "图片保存失败");
                }
                String host = ex.getRequestHeaders().getFirst("Host");
                JsonObject reply = ok("上传成功", null);
                reply.addProperty("filePath", "http://" + (host != null ? host : "localhost:" + getPort()) + "/files/" + name);
                return reply;
            }
            pos = end + 2;
        }
        throw new Fail(1602, "没有收到图片");
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        Path file = fileDir.resolve(FILE_NAME.matcher(name).matches() ? name : "-");
        if (!Files.isRegularFile(file)) {
            send(ex, 404, "text/plain;charset=UTF-8", "文件不存在".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(name);
        send(ex, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(file));
    }

    // ---- helpers ----

    private String newId() {
        return String.valueOf(nextId++);
    }

    private static JsonObject ok(String msg, JsonElement data) {
        JsonObject reply = error(200, msg);
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }

    private static JsonObject error(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }

    private static JsonObject cost(Member m) {
        JsonObject data = new JsonObject();
        data.addProperty("cost", m.cost);
        return data;
    }

    private static JsonObject parse(byte[] raw) {
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        try {
            JsonElement e = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
            if (e.isJsonObject()) {
                return e.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
            // answered below
        }
        throw new Fail(1001, "请求参数格式错误");
    }

    /** The member whose id is under key. */
    private Member member(JsonObject b, String key) {
        Member m = members.get(str(b, key));
        if (m == null) {
            throw new Fail(1002, "用户不存在");
        }
        return m;
    }

    private static String phone(JsonObject b) {
        String phone = str(b, "phoneNum");
        if (phone.isEmpty()) {
            throw new Fail(1101, "手机号不能为空");
        }
        return phone;
    }

    /** A value as text; numbers in their plain form (12.0 -> "12"), a missing value as "". */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        if (!e.isJsonPrimitive()) {
            return e.toString();
        }
        if (e.getAsJsonPrimitive().isNumber()) {
            return new BigDecimal(e.getAsString()).stripTrailingZeros().toPlainString();
        }
        return e.getAsString().trim();
    }

    /** A number sent as a number or a string. */
    private static BigDecimal number(JsonObject o, String key) {
        try {
            // Kept in plain form, so 1000 is written back as 1000, not 1E+3.
            return new BigDecimal(new BigDecimal(str(o, key)).stripTrailingZeros().toPlainString());
        } catch (NumberFormatException e) {
            throw new Fail(1003, "参数" + key + "不是数字");
        }
    }

    private static int integer(JsonObject o, String key) {
        try {
            return number(o, key).intValueExact();
        } catch (ArithmeticException e) {
            throw new Fail(1004, "参数" + key + "不是整数");
        }
    }

    /** A flag sent as a boolean, a "true"/"false" string or a number; missing is false. */
    private static boolean bool(JsonObject o, String key) {
        String s = str(o, key);
        return "true".equalsIgnoreCase(s) || (!s.isEmpty() && !"0".equals(s) && s.matches("-?[0-9.]+"));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
