// Stand-in for the app's backend service: its records (users, sign-in codes, friends and locate
// requests, location points, orders, VIP, reduce, trial) kept in memory, and one method per endpoint.
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;

class Api {

    /** Service fee kept back on a refund, in fen (the app's Constants.PERICE_SERVICE). */
    static final int SERVICE_FEE = 600;
    /** Minutes a reduce stays valid. */
    static final int REDUCE_MINUTES = 30;
    /** UserLocateAuthStatus codes. */
    static final int PASS = 10000, NO_USER = 10001, CLOSE = 10002, APPLY = 10003, REJECT = 10004;

    static class Fail extends RuntimeException {
        final int state;

        Fail(int state, String message) {
            super(message);
            this.state = state;
        }
    }

    private final JSONObject config, customer;
    private final SecureRandom random = new SecureRandom();
    private long seq = 10000;
    private final Map<Long, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, String[]> sms = new HashMap<>();          // tel -> {msgId, code}
    private final Map<String, String> tokens = new HashMap<>();         // one-click token -> tel
    private final List<JSONObject> friends = new ArrayList<>();         // a friend is also a locate request
    private final Map<Long, List<JSONObject>> points = new HashMap<>(); // userId -> points, oldest first
    private final Map<String, JSONObject> orders = new HashMap<>();     // outTradeNo -> order
    private final Map<Long, JSONObject> vips = new HashMap<>(), reduces = new HashMap<>();
    private final Set<Long> trials = new HashSet<>();

    Api(JSONObject config, JSONObject customer) {
        this.config = config;
        this.customer = customer;
    }

    Object handle(String path, Map<String, String> p) throws Exception {
        switch (path) {
            // sign-in part (the JVerification stand-in calls these)
            case "/sms-code": {
                String tel = tel(p.get("tel"), 3004);
                String[] issued = {String.valueOf(100000000000L + random.nextInt(900000000)), digits(6)};
                sms.put(tel, issued);
                // The code is only printed to standard output, whereas a real sign-in SMS service
                // sends it to the phone as a text message.
                System.out.println("SMS to " + tel + ": " + issued[1]);
                return issued[0];
            }
            case "/login-token": {
                // Here the caller names the phone number the token stands for, whereas real
                // one-click login gets the number from the mobile carrier, not from the request.
                byte[] bytes = new byte[16];
                random.nextBytes(bytes);
                String token = HexFormat.of().formatHex(bytes);
                tokens.put(token, tel(p.get("tel"), 3004));
                return token;
            }
            // test-only controls
            case "/stub/paid":
                // Orders here become paid only through this test call and no payment service is
                // involved, whereas real payments are confirmed by the payment provider.
                order(p.get("outTradeNo")).put("paid", true);
                return 1;
            case "/stub/sms-code": {
                String[] issued = sms.get(p.get("tel"));
                return issued == null ? null : issued[1];
            }
            // the app's endpoints
            case "/locate/api/v4/user-login":
                return login(p);
            case "/gdk/api/v2/config":
                return config.getJSONObject("paramsKeys").get(p.get("paramsKey"));
            case "/locate/api/v3/app-pay-new":
                return new JSONObject().fluentPut("onlyAiCustomer", config.getIntValue("onlyAiCustomer"));
            case "/customer/api/v1/first":
                return customer.getString("first");
            case "/customer/api/v1/send":
                return reply(p.getOrDefault("sendContent", ""));
            case "/locate/api/v3/load-friends":
                return loadFriends(me(p));
            case "/locate/api/v2/add-friend":
                return addFriend(me(p), p.get("friendCode"), p.get("remarks"));
            case "/locate/api/v2/update-friend":
                friend(me(p), p.get("code")).fluentPut("remarks", p.get("remarks")).put("modifyTime", new Date());
                return null;
            case "/locate/api/v2/del-friend":
                friends.remove(friend(me(p), p.get("code")));
                return null;
            case "/locate/api/v2/list-apply-locate":
                return applies(me(p), page(p));
            case "/locate/api/v2/change-apply-locate":
                return changeApply(me(p), p);
            case "/locate/api/v2/change-locate-status":
                me(p).fluentPut("locateStatus", oneOf(p.get("status"))).put("modifyTime", new Date());
                return null;
            case "/locate/api/v3/track-upload-new":
                return upload(me(p), p);
            case "/locate/api/v3/last-locate":
                return track(me(p), p.get("friendCode"), "locateInfoV3", null, 0);
            case "/locate/api/v3/locate-track": {
                long start = Long.parseLong(p.get("startTime")), end = Long.parseLong(p.get("endTime"));
                return track(me(p), p.get("friendCode"), "locateInfoV3s",
                        pt -> pt.getDate("createdTime").getTime() <= end && pt.getDate("locateUpdateTime").getTime() >= start, 0);
            }
            case "/locate/api/v3/locate-track-page":
                return track(me(p), p.get("friendCode"), "locateInfoV3s", null, page(p));
            case "/lovelocate/api/user/v1/vip-status":
                return vip(me(p));
            case "/locate/api/v3/create-order":
                return createOrder(me(p), p);
            case "/locate/api/v3/order-status":
                return order(p.get("outTradeNo")).getBooleanValue("paid") ? 1 : 0;
            case "/lovelocate/api/user/v1/change-vip":
                return changeVip(me(p), p);
            case "/lovelocate/api/user/v1/vip-refund":
                return refund(me(p), p);
            case "/locate/api/v3/load-reduce":
                return reduces.get(me(p).getLong("id"));
            case "/locate/api/v3/add-reduce":
                return reduces.computeIfAbsent(me(p).getLong("id"),
                        id -> new JSONObject().fluentPut("createdTime", new Date()).fluentPut("validTime", REDUCE_MINUTES));
            case "/locate/api/v4/apply-try":
                return applyTry(me(p));
            case "/lovelocate/api/user/v1/cancellation":
                return cancel(me(p));
            default:
                throw new Fail(404, "接口不存在");
        }
    }

    // ---- sign-in and users

    private Object login(Map<String, String> p) throws Exception {
        String type = p.getOrDefault("regLoginType", ""), tel;
        if (type.equals("1")) {
            String token = p.getOrDefault("telToken", "");
            tel = tokens.containsKey(token) ? tokens.get(token) : tokens.get(URLDecoder.decode(token, UTF_8));
            if (tel == null) {
                throw new Fail(1102, "一键登录失败，请使用验证码登录");
            }
        } else if (type.equals("4") || type.equals("5")) {
            tel = tel(p.get("tel"), 1103);
            String msgId = p.get("msgId"), code = p.get("msgCode");
            String[] issued = sms.get(tel);
            // the app's test account (a number containing 8880000) uses message id 999999 and code 909090
            boolean fixed = "999999".equals(msgId) && "909090".equals(code) && tel.contains("8880000");
            if (!fixed && (issued == null || !issued[0].equals(msgId) || !issued[1].equals(code))) {
                throw new Fail(1101, "验证码错误");
            }
        } else {
            throw new Fail(1104, "不支持的登录方式");
        }
        JSONObject user = byCode(tel);
        if (user == null) {
            long id = ++seq;
            user = new JSONObject().fluentPut("id", id).fluentPut("tel", tel).fluentPut("locateCode", Long.parseLong(tel))
                    .fluentPut("nike", "用户" + tel.substring(7)).fluentPut("locateStatus", 1).fluentPut("regType", Integer.parseInt(type))
                    .fluentPut("ext", p.get("ext")).fluentPut("oaid", p.get("oaid")).fluentPut("createdTime", new Date());
            users.put(id, user);
        }
        JSONObject vip = vip(user);
        user.fluentPut("vip", vip == null ? 0 : 1).fluentPut("vipTime", vip == null ? null : vip.getDate("vipEnd")).put("modifyTime", new Date());
        StringBuilder luckKey = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            luckKey.append((char) ('a' + random.nextInt(26)));
        }
        JSONObject data = new JSONObject().fluentPut("luckKey", luckKey.toString())
                .fluentPut("locateUser", aes(user.toJSONString(), luckKey.toString(), true));
        return vip == null ? data : data.fluentPut("userVipInfo", aes(vip.toJSONString(), luckKey.toString(), true));
    }

    /** The calling user, from the userId param. */
    private JSONObject me(Map<String, String> p) {
        String id = p.get("userId");
        JSONObject user = id == null ? null : users.get(Long.parseLong(id));
        if (user == null) {
            throw new Fail(1001, "用户未登录，请先登录");
        }
        return user;
    }

    private JSONObject byCode(String code) {
        return users.values().stream().filter(u -> u.getString("tel").equals(code)).findFirst().orElse(null);
    }

    private Object cancel(JSONObject user) {
        long id = user.getLong("id");
        users.remove(id);
        friends.removeIf(f -> f.getLongValue("userId") == id);
        orders.values().removeIf(o -> o.getLongValue("userId") == id);
        points.remove(id);
        vips.remove(id);
        reduces.remove(id);
        trials.remove(id);
        return null;
    }

    // ---- friends and locate requests

    private Object loadFriends(JSONObject user) {
        JSONArray list = new JSONArray();
        for (JSONObject f : friends) {
            if (f.getLongValue("userId") == user.getLongValue("id")) {
                list.add(new JSONObject().fluentPut("id", f.get("id")).fluentPut("code", f.get("code")).fluentPut("remarks", f.get("remarks"))
                        .fluentPut("createdTime", f.get("createdTime")).fluentPut("locateAuth", new JSONObject().fluentPut("status", f.get("status"))));
            }
        }
        return list;
    }

    private Object addFriend(JSONObject user, String code, String remarks) {
        tel(code, 1002);
        if (code.equals(user.getString("tel"))) {
            throw new Fail(1201, "不能添加自己为好友");
        }
        if (friends.stream().anyMatch(f -> f.getLongValue("userId") == user.getLongValue("id") && f.getString("code").equals(code))) {
            throw new Fail(1202, "该好友已添加");
        }
        Date now = new Date();
        friends.add(new JSONObject().fluentPut("id", ++seq).fluentPut("userId", user.get("id")).fluentPut("code", code)
                .fluentPut("remarks", remarks).fluentPut("status", 0).fluentPut("createdTime", now).fluentPut("modifyTime", now));
        return null;
    }

    private JSONObject friend(JSONObject user, String code) {
        for (JSONObject f : friends) {
            if (f.getLongValue("userId") == user.getLongValue("id") && f.getString("code").equals(code)) {
                return f;
            }
        }
        throw new Fail(1203, "好友不存在");
    }

    /** Requests made to this user, newest first, 10 a page. */
    private Object applies(JSONObject user, int page) {
        JSONArray list = new JSONArray();
        for (int i = friends.size() - 1; i >= 0; i--) {
            JSONObject f = friends.get(i);
            JSONObject from = users.get(f.getLong("userId"));
            if (f.getString("code").equals(user.getString("tel")) && from != null) {
                list.add(new JSONObject().fluentPut("id", f.get("id")).fluentPut("applyLocateCode", from.get("tel")).fluentPut("nike", from.get("nike"))
                        .fluentPut("modifyTime", f.get("modifyTime")).fluentPut("status", f.get("status")).fluentPut("locateCode", f.get("code")));
            }
        }
        return slice(list, page, 10);
    }

    private Object changeApply(JSONObject user, Map<String, String> p) {
        long applyId = Long.parseLong(p.get("applyId"));
        for (JSONObject f : friends) {
            if (f.getLongValue("id") == applyId && f.getString("code").equals(user.getString("tel"))) {
                f.fluentPut("status", oneOf(p.get("status"))).put("modifyTime", new Date());
                return null;
            }
        }
        throw new Fail(1204, "申请不存在");
    }

    /** The UserLocateAuthStatus code for the user looking at friendCode. */
    private int auth(JSONObject user, String code) {
        if (user.getString("tel").equals(code)) {
            return PASS;
        }
        JSONObject target = byCode(code);
        JSONObject f = friends.stream().filter(x -> x.getLongValue("userId") == user.getLongValue("id") && x.getString("code").equals(code))
                .findFirst().orElse(null);
        if (target == null || f == null) {
            return NO_USER;
        }
        int status = f.getIntValue("status");
        return status == 0 ? APPLY : status == 2 ? REJECT : target.getIntValue("locateStatus") == 1 ? PASS : CLOSE;
    }

    // ---- location points

    private Object upload(JSONObject user, Map<String, String> p) throws Exception {
        if (!user.getString("tel").equals(p.get("locateCode"))) {
            throw new Fail(1301, "定位码错误");
        }
        JSONObject info = JSON.parseObject(aes(p.get("locateAllInfo"), p.get("luckKey"), false));
        double lat = info.getDoubleValue("lat"), lng = info.getDoubleValue("lon");
        List<JSONObject> list = points.computeIfAbsent(user.getLong("id"), k -> new ArrayList<>());
        Date now = new Date();
        JSONObject last = list.isEmpty() ? null : list.get(list.size() - 1);
        if (last != null && metres(last.getDoubleValue("lat"), last.getDoubleValue("lng"), lat, lng) <= 50) {
            last.put("locateUpdateTime", now);
            return 1; // LocateUploadStatus.UPDATE
        }
        String region = null;
        for (String key : new String[]{"aoiname", "poiname", "district"}) {
            if (region == null || region.isEmpty()) {
                region = info.getString(key);
            }
        }
        list.add(new JSONObject().fluentPut("id", ++seq).fluentPut("locateCode", user.get("tel")).fluentPut("lat", lat).fluentPut("lng", lng)
                .fluentPut("address", info.getString("address")).fluentPut("spRegion", region).fluentPut("locateAllInfo", info)
                .fluentPut("netWork", p.get("netType")).fluentPut("createdTime", now).fluentPut("locateUpdateTime", now));
        return 2; // LocateUploadStatus.INSERT
    }

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /** {code, key: points}; points only when the code is PASS. A null filter with a page gives 20 a page. */
    private Object track(JSONObject user, String code, String key, Predicate<JSONObject> filter, int page) {
        int auth = auth(user, code);
        JSONObject data = new JSONObject().fluentPut("code", auth);
        JSONObject target = byCode(code);
        List<JSONObject> all = auth == PASS && target != null ? points.getOrDefault(target.getLong("id"), List.of()) : List.of();
        if (key.equals("locateInfoV3")) {
            return data.fluentPut(key, all.isEmpty() ? null : all.get(all.size() - 1));
        }
        JSONArray list = new JSONArray();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (filter == null || filter.test(all.get(i))) {
                list.add(all.get(i));
            }
        }
        return data.fluentPut(key, page > 0 ? slice(list, page, 20) : list);
    }

    // ---- orders, VIP, reduce, trial

    /** The user's VIP info object while its vipEnd has not passed, else null. */
    private JSONObject vip(JSONObject user) {
        JSONObject vip = vips.get(user.getLong("id"));
        return vip != null && vip.getDate("vipEnd").after(new Date()) ? vip : null;
    }

    private boolean activeVip(JSONObject user) {
        JSONObject vip = vip(user);
        return vip != null && vip.getIntValue("status") != 3; // 3 = OrderStatus.REFUNDED
    }

    private JSONObject order(String outTradeNo) {
        JSONObject order = orders.get(outTradeNo);
        if (order == null) {
            throw new Fail(1601, "订单不存在");
        }
        return order;
    }

    private Object createOrder(JSONObject user, Map<String, String> p) throws Exception {
        if (activeVip(user)) {
            throw new Fail(1604, "你已是VIP，无需重复购买");
        }
        int payType = Integer.parseInt(p.get("payType")), amount = Integer.parseInt(p.get("amount"));
        String no = p.get("outTradeNo");
        if (payType != 1 && payType != 2) {
            throw new Fail(1603, "不支持的支付方式");
        }
        if (no == null || no.isEmpty() || orders.containsKey(no)) {
            throw new Fail(1602, "订单号无效");
        }
        orders.put(no, new JSONObject().fluentPut("outTradeNo", no).fluentPut("userId", user.get("id")).fluentPut("payType", payType)
                .fluentPut("amount", amount).fluentPut("paid", false).fluentPut("createdTime", new Date()));
        if (payType == 2) {
            return "out_trade_no=" + no + "&total_amount=" + String.format("%.2f", amount / 100.0)
                    + "&subject=" + URLEncoder.encode(p.getOrDefault("tradeName", ""), UTF_8);
        }
        // WeChat Pay hashes its APP sign string with the merchant key appended and issues the
        // prepay id from its own order call; this instead derives the prepay id from the trade
        // number, uses the user id as partnerid and hashes the fields with no key.
        String nonce = digits(16), time = String.valueOf(System.currentTimeMillis() / 1000), prepay = "wx" + no.replace("-", "");
        String signed = "appid=" + p.get("wxAppId") + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + user.get("id")
                + "&prepayid=" + prepay + "&timestamp=" + time;
        return new JSONObject().fluentPut("partnerid", String.valueOf(user.get("id"))).fluentPut("prepayid", prepay).fluentPut("package", "Sign=WXPay")
                .fluentPut("noncestr", nonce).fluentPut("timestamp", time)
                .fluentPut("sign", HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("MD5").digest(signed.getBytes(UTF_8))));
    }

    private Object changeVip(JSONObject user, Map<String, String> p) throws Exception {
        JSONObject order = order(p.get("appOrderId"));
        if (order.getLongValue("userId") != user.getLongValue("id")) {
            throw new Fail(1601, "订单不存在");
        }
        if (!order.getBooleanValue("paid")) {
            throw new Fail(1605, "订单未支付");
        }
        if (order.getBooleanValue("used")) {
            throw new Fail(1606, "订单已开通VIP");
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        JSONObject vip = new JSONObject().fluentPut("status", 1).fluentPut("merchantOrderId", order.get("outTradeNo"))
                .fluentPut("price", order.get("amount")).fluentPut("payType", order.get("payType")).fluentPut("createdTime", order.get("createdTime"))
                .fluentPut("vipStart", format.parse(p.get("startTime"))).fluentPut("vipEnd", format.parse(p.get("endTime")));
        order.put("used", true);
        vips.put(user.getLong("id"), vip);
        return vip;
    }

    private Object refund(JSONObject user, Map<String, String> p) {
        JSONObject vip = vip(user);
        if (vip == null || vip.getIntValue("status") != 1 || !vip.getString("merchantOrderId").equals(p.get("merchantOrderId"))) {
            throw new Fail(1607, "没有可退款的订单");
        }
        return vip.fluentPut("status", 2).fluentPut("userRefundInfo", new JSONObject().fluentPut("refundTime", new Date())
                .fluentPut("refundPrice", Math.max(0, vip.getIntValue("price") - SERVICE_FEE))
                .fluentPut("applyReason", p.get("refundReason")).fluentPut("telNum", p.get("telNum")));
    }

    /** One free trial per user: VIP until the end of today (TryVIPDialog's promise). */
    private Object applyTry(JSONObject user) {
        if (activeVip(user)) {
            throw new Fail(1701, "你已经是VIP，无需申请");
        }
        if (!trials.add(user.getLong("id"))) {
            throw new Fail(1702, "你已经申请过免费体验了");
        }
        Date now = new Date(), end = Date.from(LocalDate.now().atTime(23, 59, 59).atZone(ZoneId.systemDefault()).toInstant());
        JSONObject vip = new JSONObject().fluentPut("status", 1).fluentPut("merchantOrderId", "TRY" + user.get("id") + "-" + now.getTime())
                .fluentPut("price", 0).fluentPut("createdTime", now).fluentPut("vipStart", now).fluentPut("vipEnd", end);
        vips.put(user.getLong("id"), vip);
        return vip;
    }

    // ---- customer service

    private String reply(String text) {
        JSONObject keywords = customer.getJSONObject("keywords");
        for (String key : keywords.keySet()) {
            if (text.toLowerCase().contains(key.toLowerCase())) {
                return keywords.getString(key);
            }
        }
        return customer.getString("default");
    }

    // ---- helpers

    private static String tel(String tel, int state) {
        if (tel == null || !tel.matches("\\d{11}")) {
            throw new Fail(state, "手机号格式错误");
        }
        return tel;
    }

    private static int oneOf(String status) {
        if (!"1".equals(status) && !"2".equals(status)) {
            throw new Fail(1002, "状态参数错误");
        }
        return Integer.parseInt(status);
    }

    private static int page(Map<String, String> p) {
        return Math.max(1, Integer.parseInt(p.getOrDefault("pageIndex", "1")));
    }

    private static JSONArray slice(JSONArray list, int page, int size) {
        int from = Math.min(list.size(), (page - 1) * size);
        return new JSONArray(list.subList(from, Math.min(list.size(), from + size)));
    }

    private String digits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) {
            s.append(random.nextInt(10));
        }
        return s.toString();
    }

    /** The app's AesUtil: AES/ECB/PKCS5Padding, key "_KEYPLACE__" + luckKey + "_", lower-case hex. */
    static String aes(String text, String luckKey, boolean encrypt) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(("_KEYPLACE__" + luckKey + "_").getBytes(UTF_8), "AES"));
        return encrypt ? HexFormat.of().formatHex(cipher.doFinal(text.getBytes(UTF_8)))
                : new String(cipher.doFinal(HexFormat.of().parseHex(text)), UTF_8);
    }
}
