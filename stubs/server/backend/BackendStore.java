/*
 * Holds the backend's data as one Gson JsonObject loaded from the seed file, plus a map of served
 * files, and computes each endpoint's JSON reply from it under the object's lock. replace moves a
 * "files" object of base64 contents into the file map, and turns order timestamps that start with
 * + or - into now plus that offset. Task-server replies are wrapped by result as code, success,
 * message and data, where 10000 means success and 10001 failure. List endpoints keep the rows
 * whose userId matches appUserId (or else userId), sort them newest first by a date string, and
 * page them with size 20 and page 1 as defaults. Writes change the held objects in place:
 * submitting an order number moves orderType from 0 to 1, an audit image moves 6 or 10 to 11, and
 * a withdrawal appends a record and lowers the balances, refusing a total under 10. Replies are
 * built from deep copies rather than the held objects.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The backend's data, held in memory and loaded from the seed file, and the
 * answers of its endpoints computed from it. Every method is synchronized:
 * requests arrive on several threads.
 */
final class BackendStore {

    static final int OK = 10000;
    static final int FAIL = 10001;
    static final long DAY = 24L * 60 * 60 * 1000;

    private static final Pattern DIGITS = Pattern.compile("\\d+");
    private static final Pattern ITEM_ID = Pattern.compile("[?&]id=(\\d+)");

    final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final File seed;
    private JsonObject data;
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private int uploads;
    private int withdrawals;

    BackendStore(File seed) throws IOException {
        this.seed = seed;
        reset();
    }

    synchronized void reset() throws IOException {
        String json = new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8);
        files.clear();
        replace(gson.fromJson(json, JsonObject.class));
    }

    /** Replaces the data; a "files" object (name to base64) adds served files. */
    synchronized void replace(JsonObject newData) {
        long now = System.currentTimeMillis();
        JsonElement seeded = newData.remove("files");
        if (seeded != null && seeded.isJsonObject()) {
            for (Entry<String, JsonElement> e : seeded.getAsJsonObject().entrySet()) {
                files.put(e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString()));
            }
        }
        data = newData;
        for (JsonObject order : all("orders")) {
            order.addProperty("twoDayTimestamp", absolute(order.get("twoDayTimestamp"), now));
            order.addProperty("sevenDayTimestamp", absolute(order.get("sevenDayTimestamp"), now));
        }
    }

    synchronized JsonObject state() {
        return data.deepCopy();
    }

    synchronized byte[] file(String name) {
        return files.get(name);
    }

    // ---- orders and tasks ----

    synchronized JsonObject orderList(Map<String, String> p) {
        String user = userParam(p);
        int[] types = group(p.get("orderType") == null ? "" : p.get("orderType").trim());
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject order : newestFirst(all("orders"), "createTime")) {
            if (same(order.get("userId"), user) && (types == null || contains(types, order.get("orderType").getAsInt()))) {
                JsonObject row = joined(order);
                JsonObject out = pick(row, "id", "taskId", "orderType", "tbOrderSn", "orderNo", "incomeMoney",
                        "giftTitle", "createTime", "cashDeposit", "giftImg", "twoDayTimestamp", "sevenDayTimestamp");
                rows.add(out);
            }
        }
        return paged(rows, p);
    }

    synchronized JsonObject particulars(Map<String, String> p) {
        JsonObject order = find("orders", "id", p.get("orderId"));
        if (order == null) {
            return result(FAIL, "订单不存在", JsonNull.INSTANCE);
        }
        JsonObject out = pick(joined(order), "dealWithMoney", "tbShopName", "incomeMoney", "content", "placeType",
                "commodityUrl", "taoCommand", "keyword", "giftImg", "orderType", "tbOrderSn", "outPocketMoney", "auditImg");
        out.addProperty("orderType", String.valueOf(order.get("orderType").getAsInt()));
        return result(OK, "请求成功", out);
    }

    synchronized JsonObject submitOrderSn(Map<String, String> p) {
        JsonObject order = find("orders", "id", p.get("orderId"));
        String sn = p.get("tbOrderSn");
        if (order == null) {
            return result(FAIL, "订单不存在", JsonNull.INSTANCE);
        }
        if (order.get("orderType").getAsInt() != 0) {
            return result(FAIL, "该订单已提交过订单号，不能重复提交", JsonNull.INSTANCE);
        }
        if (empty(sn)) {
            return result(FAIL, "请填写淘宝订单号", JsonNull.INSTANCE);
        }
        order.addProperty("tbOrderSn", sn.trim());
        order.addProperty("outPocketMoney", p.get("outPocketMoney"));
        order.addProperty("orderType", 1);
        order.addProperty("twoDayTimestamp", System.currentTimeMillis() + 2 * DAY);
        order.addProperty("updateTime", now());
        return result(OK, "提交成功", JsonNull.INSTANCE);
    }

    synchronized JsonObject tbLink(Map<String, String> p) {
        JsonObject order = find("orders", "id", p.get("orderId"));
        String link = p.get("commodityUrl");
        if (order == null) {
            return result(FAIL, "订单不存在", new JsonPrimitive("订单不存在"));
        }
        if (empty(link)) {
            return result(FAIL, "请粘贴商品链接", new JsonPrimitive("请粘贴商品链接"));
        }
        JsonObject task = find("tasks", "taskId", str(order, "taskId"));
        Matcher m = ITEM_ID.matcher(task == null || str(task, "commodityUrl") == null ? "" : str(task, "commodityUrl"));
        boolean right = false;
        if (m.find()) {
            Matcher digits = DIGITS.matcher(link);
            while (digits.find()) {
                right = right || digits.group().equals(m.group(1));
            }
        }
        String message = right ? "商品链接正确" : "商品链接错误，请核对后重试";
        return result(right ? OK : FAIL, message, new JsonPrimitive(message));
    }

    synchronized JsonObject upload(String fileName, byte[] bytes) {
        if (bytes == null) {
            return result(FAIL, "未收到上传的文件", JsonNull.INSTANCE);
        }
        String ext = ".bin";
        Matcher m = Pattern.compile("(\\.[A-Za-z0-9]{1,5})$").matcher(fileName == null ? "" : fileName);
        if (m.find()) {
            ext = m.group(1).toLowerCase();
        }
        String name = "upload" + (++uploads) + ext;
        files.put(name, bytes);
        return result(OK, "上传成功", new JsonPrimitive("https://service.example/files/" + name));
    }

    synchronized JsonObject updateAuditImg(Map<String, String> p) {
        JsonObject order = find("orders", "id", p.get("orderId"));
        if (order == null) {
            return result(FAIL, "订单不存在", JsonNull.INSTANCE);
        }
        if (empty(p.get("auditImg"))) {
            return result(FAIL, "请先上传截图", JsonNull.INSTANCE);
        }
        order.addProperty("auditImg", p.get("auditImg"));
        int type = order.get("orderType").getAsInt();
        if (type == 6 || type == 10) {
            order.addProperty("orderType", 11);
        }
        order.addProperty("updateTime", now());
        return result(OK, "上传成功", JsonNull.INSTANCE);
    }

    // ---- balances, cards and withdrawals ----

    synchronized JsonObject withdrawDetails(Map<String, String> p) {
        JsonObject user = find("users", "id", userParam(p));
        if (user == null) {
            return result(FAIL, "用户不存在", JsonNull.INSTANCE);
        }
        JsonObject out = pick(user, "principalBalance", "commissionBalance", "bankUserName", "bankDeposit",
                "bankCard", "identityNumber", "bankPhone");
        return result(OK, "请求成功", out);
    }

    synchronized JsonObject withdraw(Map<String, String> p) {
        JsonObject user = find("users", "id", userParam(p));
        if (user == null) {
            return result(FAIL, "用户不存在", JsonNull.INSTANCE);
        }
        if (empty(str(user, "bankCard"))) {
            return result(FAIL, "请先绑定银行卡", JsonNull.INSTANCE);
        }
        BigDecimal principal = money(str(user, "principalBalance"), BigDecimal.ZERO);
        BigDecimal commission = money(str(user, "commissionBalance"), BigDecimal.ZERO);
        BigDecimal takePrincipal = money(p.get("principalBalance"), principal);
        BigDecimal takeCommission = money(p.get("commissionBalance"), commission);
        if (takePrincipal == null || takeCommission == null || takePrincipal.signum() < 0 || takeCommission.signum() < 0
                || takePrincipal.compareTo(principal) > 0 || takeCommission.compareTo(commission) > 0) {
            return result(FAIL, "提现金额有误", JsonNull.INSTANCE);
        }
        if (takePrincipal.add(takeCommission).compareTo(BigDecimal.TEN) < 0) {
            return result(FAIL, "满10元才可提现", JsonNull.INSTANCE);
        }
        JsonObject record = new JsonObject();
        record.add("userId", user.get("id"));
        record.addProperty("status", 1);
        record.addProperty("updateTime", now());
        record.addProperty("withdrawNo", "W" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + String.format("%04d", ++withdrawals));
        record.addProperty("djPrincipalBalance", takePrincipal.setScale(2, RoundingMode.HALF_UP).toPlainString());
        record.addProperty("djCommissionBalance", takeCommission.setScale(2, RoundingMode.HALF_UP).toPlainString());
        record.addProperty("bankUsername", str(user, "bankUserName"));
        record.addProperty("bankDeposit", str(user, "bankDeposit"));
        record.addProperty("bankCard", str(user, "bankCard"));
        record.addProperty("content", "");
        array("withdrawals").add(record);
        user.addProperty("principalBalance", principal.subtract(takePrincipal).setScale(2, RoundingMode.HALF_UP).toPlainString());
        user.addProperty("commissionBalance", commission.subtract(takeCommission).setScale(2, RoundingMode.HALF_UP).toPlainString());
        return result(OK, "提现申请已提交", JsonNull.INSTANCE);
    }

    synchronized JsonObject bankList() {
        return result(OK, "请求成功", array("banks").deepCopy());
    }

    synchronized JsonObject bindBank(Map<String, String> p) {
        JsonObject user = find("users", "id", userParam(p));
        if (user == null) {
            return result(FAIL, "用户不存在", JsonNull.INSTANCE);
        }
        String[] fields = {"bankUsername", "bankDeposit", "bankCard", "idNumber", "bankPhone"};
        for (String field : fields) {
            if (empty(p.get(field))) {
                return result(FAIL, "请填写完整的银行卡信息", JsonNull.INSTANCE);
            }
        }
        user.addProperty("bankUserName", p.get("bankUsername").trim());
        user.addProperty("bankDeposit", p.get("bankDeposit").trim());
        user.addProperty("bankCard", p.get("bankCard").trim());
        user.addProperty("identityNumber", p.get("idNumber").trim());
        user.addProperty("bankPhone", p.get("bankPhone").trim());
        return result(OK, "绑定成功", JsonNull.INSTANCE);
    }

    synchronized JsonObject teamIncome(Map<String, String> p) {
        return paged(ofUser("teamIncome", "statisticsDate", userParam(p),
                "statisticsDate", "predictIncome", "practicalIncome"), p);
    }

    synchronized JsonObject withdrawRecords(Map<String, String> p) {
        return paged(ofUser("withdrawals", "updateTime", userParam(p), "status", "updateTime", "withdrawNo",
                "djPrincipalBalance", "djCommissionBalance", "bankUsername", "bankDeposit", "bankCard", "content"), p);
    }

    // ---- the main server ----

    synchronized JsonObject categories() {
        JsonObject out = new JsonObject();
        out.add("result", array("categories").deepCopy());
        return out;
    }

    synchronized JsonObject activity(Map<String, String> p) {
        JsonObject activity = find("activities", "activityId", p.get("activityId"));
        JsonObject out = new JsonObject();
        out.add("result", activity == null ? JsonNull.INSTANCE
                : pick(activity, "activityLink", "activityThirdLink", "activityTitle"));
        return out;
    }

    synchronized JsonObject searchConfig() {
        return object("searchConfig");
    }

    synchronized JsonObject newPattern() {
        JsonObject out = new JsonObject();
        out.add("result", object("newPattern"));
        return out;
    }

    synchronized JsonObject remainNumber(Map<String, String> p) {
        JsonObject user = find("users", "id", p.get("uid"));
        JsonObject out = new JsonObject();
        out.addProperty("status", user == null ? 0 : 1);
        out.add("result", user == null ? JsonNull.INSTANCE : pick(user, "groupName", "pid"));
        return out;
    }

    // ---- helpers ----

    static JsonObject result(int code, String message, JsonElement value) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("success", code == OK);
        out.addProperty("message", message);
        out.add("data", value);
        return out;
    }

    private JsonObject paged(List<JsonObject> rows, Map<String, String> p) {
        int size = positive(p.get("size"), 20);
        int page = positive(p.get("page"), 1);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) {
            list.add(rows.get(i));
        }
        JsonObject out = new JsonObject();
        out.addProperty("pages", (rows.size() + size - 1) / size);
        out.addProperty("total", rows.size());
        out.add("list", list);
        return result(OK, "请求成功", out);
    }

    private List<JsonObject> ofUser(String name, String dateKey, String user, String... keys) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject row : newestFirst(all(name), dateKey)) {
            if (same(row.get("userId"), user)) {
                rows.add(pick(row, keys));
            }
        }
        return rows;
    }

    /** The order with its task's gift fields; the order's own fields win. */
    private JsonObject joined(JsonObject order) {
        JsonObject task = find("tasks", "taskId", str(order, "taskId"));
        JsonObject row = task == null ? new JsonObject() : task.deepCopy();
        for (Entry<String, JsonElement> e : order.entrySet()) {
            row.add(e.getKey(), e.getValue().deepCopy());
        }
        return row;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows, final String key) {
        List<JsonObject> sorted = new ArrayList<JsonObject>(rows);
        Collections.reverse(sorted);
        Collections.sort(sorted, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                String x = str(a, key) == null ? "" : str(a, key);
                String y = str(b, key) == null ? "" : str(b, key);
                return y.compareTo(x);
            }
        });
        return sorted;
    }

    private static int[] group(String code) {
        if (code.isEmpty()) {
            return null;
        } else if (code.equals("0")) {
            return new int[] {0};
        } else if (code.equals("1")) {
            return new int[] {1};
        } else if (code.equals("2")) {
            return new int[] {2, 4, 7};
        } else if (code.equals("3")) {
            return new int[] {5, 6, 10, 11};
        } else if (code.equals("4")) {
            return new int[] {9};
        } else if (code.equals("5")) {
            return new int[] {3, 8};
        }
        return new int[0];
    }

    private static boolean contains(int[] values, int value) {
        for (int v : values) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }

    private JsonArray array(String name) {
        JsonElement e = data.get(name);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            data.add(name, e);
        }
        return e.getAsJsonArray();
    }

    private List<JsonObject> all(String name) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : array(name)) {
            rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    private JsonObject object(String name) {
        JsonElement e = data.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject().deepCopy() : new JsonObject();
    }

    private JsonObject find(String name, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject row : all(name)) {
            if (same(row.get(key), value)) {
                return row;
            }
        }
        return null;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject out = new JsonObject();
        for (String key : keys) {
            JsonElement e = from.get(key);
            out.add(key, e == null ? JsonNull.INSTANCE : e.deepCopy());
        }
        return out;
    }

    private static String userParam(Map<String, String> p) {
        return p.get("appUserId") != null ? p.get("appUserId") : p.get("userId");
    }

    private static boolean same(JsonElement e, String value) {
        return value != null && e != null && !e.isJsonNull() && e.getAsString().equals(value.trim());
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static long absolute(JsonElement e, long now) {
        if (e == null || e.isJsonNull()) {
            return 0;
        }
        String s = e.getAsString().trim();
        if (s.startsWith("+") || s.startsWith("-")) {
            return now + Long.parseLong(s);
        }
        return s.isEmpty() ? 0 : Long.parseLong(s);
    }

    private static BigDecimal money(String s, BigDecimal absent) {
        if (empty(s)) {
            return absent;
        }
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int positive(String s, int fallback) {
        try {
            int n = Integer.parseInt(s.trim());
            return n > 0 ? n : fallback;
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
