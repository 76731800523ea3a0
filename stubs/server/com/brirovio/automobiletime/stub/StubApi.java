// Stand-in for the app's server API: every answer is computed from the request's form parameters
// (the names DataFetchService sends) and the in-memory store seeded from catalogue.json. Answers
// are {"code":"200","message":...,"body":...}, failures code "400" with a Chinese message.
package com.brirovio.automobiletime.stub;

import java.io.File;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

final class StubApi {

    /** The data file's shape. */
    static final class Data {
        List<Brand> brands;
        List<Group> partTypes;
        List<Named> partBrands;
        List<Goods> goods;
        List<Wmi> wmi;
        List<Named> storeClasses;
        List<Member> members;
        List<Topic> topics;
        List<Message> messages;
    }

    static final class Brand { String id, name, initial; List<Model> models; }
    static final class Model { String id, model; List<Year> years; }
    static final class Year { String year, displacement; }
    static final class Group { String id, name; List<Named> children; }
    static final class Named { String id, name; }
    static final class Goods { String id, name, price, oe, gc_id, b_id, quality, car; int sold; }
    static final class Wmi { String code, maker, brand; }
    static final class Member { String id, mobile, password, name, name_desc, avatar, store_id, member_type; }
    static final class Topic { String id, from_id, to_id, document_id; int type; long ago, time; }
    static final class Message { String id, topic_id, f_id, t_id, t_msg; long ago, time; boolean read; }

    private static final String VIN_YEARS = "ABCDEFGHJKLMNPRSTVWXY"; // 2010 起；数字 1-9 为 2001-2009

    private final Data d;
    private final int nodePort;
    private final Map<String, String> tokens = new HashMap<>();      // key -> member id
    private final Map<String, String[]> codes = new HashMap<>();     // mobile -> {code, expiry ms}
    private final SecureRandom random = new SecureRandom();

    StubApi(Data data, int nodePort) {
        this.d = data;
        this.nodePort = nodePort;
        long now = System.currentTimeMillis();
        for (Topic t : d.topics) {
            t.time = now - TimeUnit.MINUTES.toMillis(t.ago);
        }
        for (Message m : d.messages) {
            m.time = now - TimeUnit.MINUTES.toMillis(m.ago);
        }
        for (Member m : d.members) {
            m.avatar = m.avatar == null ? "" : m.avatar;
        }
    }

    /** null: no such API. */
    Map<String, Object> call(String name, Map<String, String> p, String ip, String host) {
        switch (name) {
            case "ocr": return ocr(p.getOrDefault("image", ""));          // 不占锁：tesseract 要几秒
            case "brandlist": return brandList(p);
            case "partnametypelist": return partTypes();
            case "partnamebrandlist": return partBrands();
            case "vincodeinfo": return vin(p.getOrDefault("vin", ""));
            case "goodssearch": return goodsSearch(p);
            default: break;
        }
        synchronized (this) {
            switch (name) {
                case "getcode": return getCode(p.getOrDefault("mobile", ""));
                case "register": return register(p);
                case "login": return login(p);
                case "storeclass": return storeClass(p);
                case "applybusiness": return applyBusiness(p);
                case "nodeinfo": return nodeInfo(p, host);
                case "sendmsg": return sendMsg(p, ip);
                case "topicmsg": return topicMsg(p);
                case "msgcount": return msgCount(p);
                case "chatlog": return chatLog(p);
                case "msglist": return msgList(p, host);
                default: return null;
            }
        }
    }

    /** The H5 pages name the store through ${storeMemberId}, ${storeMobile} and ${storeName}. */
    synchronized String fillPage(String page) {
        for (Member m : d.members) {
            if (hasStore(m)) {
                return page.replace("${storeMemberId}", m.id).replace("${storeMobile}", m.mobile)
                        .replace("${storeName}", m.name_desc);
            }
        }
        return page;
    }

    // ---- 注册、登录、商家申请 ----

    private Map<String, Object> getCode(String mobile) {
        if (!mobile.matches("1\\d{10}")) {
            return fail("请输入正确的手机号码");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        long seconds = Integer.getInteger("automobiletime.codeexpiry", 60); // 有效秒数，可由系统属性改
        codes.put(mobile, new String[]{code, String.valueOf(System.currentTimeMillis() + seconds * 1000)});
        // No text message is sent: the code itself comes back in verify_code, so a client can fill
        // it in straight from this answer.
        return ok("验证码已生成（替身不发短信）", m("verify_code", code, "expiration_time", String.valueOf(seconds)));
    }

    private Map<String, Object> register(Map<String, String> p) {
        String mobile = p.getOrDefault("mobile", ""), password = p.getOrDefault("password", "");
        String[] code = codes.get(mobile);
        if (!mobile.matches("1\\d{10}")) {
            return fail("请输入正确的手机号码");
        }
        if (password.length() < 6 || password.length() > 20) {
            return fail("密码应为6-20位");
        }
        if (memberBy(mobile) != null) {
            return fail("该手机号已注册");
        }
        if (code == null || !code[0].equals(p.getOrDefault("verify_code", ""))) {
            return fail("验证码错误");
        }
        if (System.currentTimeMillis() > Long.parseLong(code[1])) {
            return fail("验证码已过期，请重新获取");
        }
        codes.remove(mobile);
        Member m = new Member();
        m.id = nextId(d.members.stream().map(x -> x.id).toArray(String[]::new));
        m.mobile = mobile;
        m.password = password;
        m.name = "用户" + mobile.substring(7);
        m.name_desc = m.name;
        m.avatar = "";
        m.store_id = "";
        m.member_type = "0";
        d.members.add(m);
        return ok("注册成功", user(m, newKey(m)));
    }

    private Map<String, Object> login(Map<String, String> p) {
        Member m = memberBy(p.getOrDefault("mobile", ""));
        if (m == null || !m.password.equals(p.getOrDefault("password", ""))) {
            return fail("手机号或密码错误");
        }
        return ok("登录成功", user(m, newKey(m)));
    }

    private Map<String, Object> storeClass(Map<String, String> p) {
        if (me(p) == null) {
            return fail("请先登录");
        }
        List<Object> rows = new ArrayList<>();
        for (Named c : d.storeClasses) {
            rows.add(m("sc_id", c.id, "sc_name", c.name));
        }
        return ok("成功", rows);
    }

    private Map<String, Object> applyBusiness(Map<String, String> p) {
        Member me = me(p);
        if (me == null) {
            return fail("请先登录");
        }
        Named sc = find(d.storeClasses, p.getOrDefault("sc_id", ""));
        if (sc == null) {
            return fail("请选择商家类型");
        }
        if (!hasStore(me)) {
            me.store_id = nextId(d.members.stream().map(x -> x.store_id).toArray(String[]::new));
            me.name_desc = me.name + "的" + sc.name;
        }
        me.member_type = "1";
        return ok("申请成功", user(me, p.get("key")));
    }

    // ---- 目录：品牌车型、配件类型、配件品牌、VIN、商品搜索 ----

    private Map<String, Object> brandList(Map<String, String> p) {
        String make = p.getOrDefault("automake", "").trim(), model = p.getOrDefault("model", "").trim();
        String year = p.getOrDefault("year", "").trim();
        List<Object> rows = new ArrayList<>();
        for (Brand b : d.brands) {
            if (make.isEmpty()) {
                rows.add(m("id", b.id, "name", b.name, "intial", b.initial.toUpperCase()));
                continue;
            }
            for (Model mo : b.name.equals(make) ? b.models : List.<Model>of()) {
                if (model.isEmpty()) {
                    rows.add(m("id", mo.id, "model", mo.model));
                } else if (mo.model.equals(model)) {
                    for (Year y : mo.years) {
                        if (year.isEmpty() || year.equals(y.year)) {
                            rows.add(m("year", y.year, "displacement", y.displacement));
                        }
                    }
                }
            }
        }
        return rows.isEmpty() && !make.isEmpty() ? fail("未找到相关车型") : ok("成功", rows);
    }

    private Map<String, Object> partTypes() {
        List<Object> groups = new ArrayList<>();
        for (Group g : d.partTypes) {
            List<Object> children = new ArrayList<>();
            for (Named c : g.children) {
                children.add(m("gc_id", c.id, "gc_name", c.name, "parent_id", g.id));
            }
            groups.add(m("gc_name", g.name, "child_all", children));
        }
        return ok("成功", groups);
    }

    private Map<String, Object> partBrands() {
        List<Object> rows = new ArrayList<>();
        for (Named b : d.partBrands) {
            rows.add(m("brand_id", b.id, "brand_name", b.name));
        }
        return ok("成功", rows);
    }

    private Map<String, Object> vin(String vin) {
        vin = vin.trim().toUpperCase();
        // Only the length is checked here: the check digit in position 9 that North American VINs
        // carry is not verified, and the letters I, O and Q, which the VIN scheme never uses, are
        // not rejected.
        if (vin.length() != 17) {
            return fail("VIN码应为17位");
        }
        Wmi maker = wmi(vin.substring(0, 3));
        if (maker == null) {
            return fail("未知的车辆制造商");
        }
        char c = vin.charAt(9);
        // In the VIN scheme each year letter and digit repeats every 30 years, so Y also stands
        // for 2000. Here letters map only to 2010–2030 and digits 1–9 to 2001–2009. A year-2000
        // car coded Y therefore comes out as 2030 (index 20 plus 2010), and a 0 in this position
        // fails.
        int year = c >= '1' && c <= '9' ? 2000 + c - '0' : VIN_YEARS.indexOf(c) < 0 ? -1 : 2010 + VIN_YEARS.indexOf(c);
        if (year < 0) {
            return fail("VIN码年份无法识别");
        }
        // Only the maker found from the first three characters and the model year are answered;
        // positions 4–8 are not decoded.
        return ok("成功", maker.maker + " " + year + "款");
    }

    private Map<String, Object> goodsSearch(Map<String, String> p) {
        String oe = p.getOrDefault("oem_num", "").trim();
        String[] words = p.getOrDefault("keyword", "").trim().split("\\s+");
        int gc = num(p.get("gc_id")), brand = num(p.get("b_id"));
        double from = dec(p.get("price_from")), to = dec(p.get("price_to"));
        Set<String> quality = new LinkedHashSet<>(Arrays.asList(p.getOrDefault("sourcetype_id", "").split(",")));
        quality.remove("");
        List<Object> rows = new ArrayList<>();
        for (Goods g : d.goods) {
            boolean hit = (oe.isEmpty() || oe.equalsIgnoreCase(g.oe))
                    && (gc == 0 || gc == num(g.gc_id)) && (brand == 0 || brand == num(g.b_id))
                    && (quality.isEmpty() || quality.contains(g.quality))
                    && (from <= 0 || dec(g.price) >= from) && (to <= 0 || dec(g.price) <= to);
            for (String w : words) {
                // VIN 得到的车型文本：厂商换成品牌，"2019款" 按 "2019" 比对
                Wmi maker = makerNamed(w);
                String word = (maker != null ? maker.brand : w).replaceAll("款$", "");
                hit &= word.isEmpty() || g.name.contains(word) || g.car.contains(word);
            }
            if (hit) {
                rows.add(m("goods_id", g.id, "goods_name", g.name, "goods_price", g.price));
            }
        }
        return ok(rows.isEmpty() ? "未找到相关商品" : "找到" + rows.size() + "件商品", rows);
    }

    // ---- 识别：tesseract ----

    private Map<String, Object> ocr(String image) {
        File file = null;
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(image);
            if (bytes.length == 0) {
                return fail("请上传图片");
            }
            file = File.createTempFile("stub-ocr", ".jpg");
            Files.write(file.toPath(), bytes);
            // tsv: 每个词一行，带置信度；置信度为 0 的词（空白图上的噪点）不算读到
            Process proc = new ProcessBuilder("tesseract", file.getPath(), "stdout", "--psm", "7", "-l", "eng", "tsv")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            byte[] out = proc.getInputStream().readAllBytes();
            if (!proc.waitFor(30, TimeUnit.SECONDS)) {
                proc.destroyForcibly();
                return fail("识别超时");
            }
            StringBuilder read = new StringBuilder();
            for (String line : new String(out, "UTF-8").split("\n")) {
                String[] col = line.split("\t");
                if (col.length == 12 && col[0].equals("5") && dec(col[10]) > 0) {
                    read.append(col[11]);
                }
            }
            String text = read.toString().replaceAll("\\s+", "");
            return text.isEmpty() ? fail("未识别到内容") : ok("识别成功", text);
        } catch (IllegalArgumentException e) {
            return fail("图片数据有误");
        } catch (Exception e) {
            return fail("识别失败：" + e.getMessage());
        } finally {
            if (file != null) {
                file.delete();
            }
        }
    }

    // ---- 聊天 ----

    private Map<String, Object> nodeInfo(Map<String, String> p, String host) {
        Member me = me(p);
        if (me == null) {
            return fail("请先登录");
        }
        Object[] chat = chat(me, p);
        if (chat[0] instanceof String) {
            return fail((String) chat[0]);
        }
        Member other = (Member) chat[0];
        Topic t = (Topic) chat[1];
        Goods g = goods((String) chat[2]);
        if (t != null) {
            markRead(t, me);
        }
        return ok("成功", m("chat_goods", m("goods_name", g == null ? "" : g.name, "goods_price", g == null ? "" : g.price),
                "user_info", m("member_id", other.id, "member_name", other.name, "member_name_desc", other.name_desc,
                        "member_avatar", other.avatar),
                "member_info", m("member_id", me.id, "member_name", me.name, "member_avatar", me.avatar),
                "node_site_url", nodeUrl(host)));
    }

    private Map<String, Object> sendMsg(Map<String, String> p, String ip) {
        Member me = me(p);
        if (me == null) {
            return fail("请先登录");
        }
        String text = p.getOrDefault("t_msg", "");
        if (text.trim().isEmpty()) {
            return fail("消息不能为空");
        }
        Object[] chat = chat(me, p);
        if (chat[0] instanceof String) {
            return fail((String) chat[0]);
        }
        Member other = (Member) chat[0];
        Topic t = (Topic) chat[1];
        if (t == null) {
            t = new Topic();
            t.id = nextId(d.topics.stream().map(x -> x.id).toArray(String[]::new));
            t.from_id = me.id;
            t.to_id = other.id;
            t.document_id = (String) chat[2];
            t.type = num(p.get("type")) > 0 ? num(p.get("type")) : 1;
            t.time = System.currentTimeMillis();
            d.topics.add(t);
        }
        Message msg = new Message();
        msg.id = nextId(d.messages.stream().map(x -> x.id).toArray(String[]::new));
        msg.topic_id = t.id;
        msg.f_id = me.id;
        msg.t_id = other.id;
        msg.t_msg = text;
        msg.time = System.currentTimeMillis();
        d.messages.add(msg);
        return ok("发送成功", m("f_id", me.id, "f_name", me.name, "t_id", other.id, "t_name", other.name, "t_msg", text,
                "f_ip", ip, "m_id", msg.id, "chatlog_addtime", time(msg.time), "add_time", String.valueOf(msg.time / 1000),
                "goods_id", t.document_id));
    }

    private Map<String, Object> topicMsg(Map<String, String> p) {
        Member me = me(p);
        if (me == null) {
            return fail("请先登录");
        }
        int topicId = num(p.get("topic_id"));
        String other = String.valueOf(num(p.get("t_id")));
        List<Object> rows = new ArrayList<>();
        for (Topic t : d.topics) {
            if (party(t, me) && (topicId > 0 ? t.id.equals(String.valueOf(topicId)) : other(t, me).id.equals(other))) {
                markRead(t, me);
                for (Message m : d.messages) {
                    if (m.topic_id.equals(t.id)) {
                        rows.add(msgRow(m));
                    }
                }
            }
        }
        return ok("成功", rows);
    }

    private Map<String, Object> msgCount(Map<String, String> p) {
        Member me = me(p);
        if (me == null) {
            return fail("请先登录");
        }
        List<Object> rows = new ArrayList<>();
        int total = 0;
        for (Topic t : d.topics) {
            int n = party(t, me) ? unread(t, me) : 0;
            if (n > 0) {
                rows.add(m("topic_id", t.id, "t_id", other(t, me).id, "num", String.valueOf(n)));
                total += n;
            }
        }
        return ok("未读消息" + total + "条", rows);
    }

    private Map<String, Object> chatLog(Map<String, String> p) {
        Member me = me(p);
        if (me == null) {
            return fail("请先登录");
        }
        int other = num(p.get("t_id"));
        long since = num(p.get("time")) == 1 ? System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7) : 0;
        List<Object> rows = new ArrayList<>();
        for (Message m : d.messages) {
            boolean mine = m.f_id.equals(me.id) || m.t_id.equals(me.id);
            boolean with = other == 0 || m.f_id.equals(String.valueOf(other)) || m.t_id.equals(String.valueOf(other));
            if (mine && with && m.time >= since) {
                rows.add(msgRow(m));
            }
        }
        return ok("成功", rows);
    }

    private Map<String, Object> msgList(Map<String, String> p, String host) {
        Member me = me(p);
        if (me == null) {
            return fail("请先登录");
        }
        int type = num(p.get("type"));
        Map<String, Object> classes = new LinkedHashMap<>(), members = new LinkedHashMap<>();
        List<Object> topics = new ArrayList<>(), msgs = new ArrayList<>();
        for (Topic t : d.topics) {
            if (!party(t, me) || (type != 0 && t.type != type)) {
                continue;
            }
            Member o = other(t, me);
            Goods g = goods(t.document_id);
            Named cls = g == null ? null : partType(g.gc_id);
            String clsId = cls == null ? "0" : cls.id;
            classes.putIfAbsent(clsId, m("chatclass_id", clsId, "category", cls == null ? "店铺咨询" : cls.name));
            members.putIfAbsent(o.id, m("member_id", o.id, "member_name_desc", o.name_desc, "member_avatar", o.avatar));
            long last = t.time;
            for (Message m : d.messages) {
                if (m.topic_id.equals(t.id)) {
                    msgs.add(msgRow(m));
                    last = Math.max(last, m.time);
                }
            }
            int started = (int) d.topics.stream().filter(x -> x.from_id.equals(o.id)).count();
            topics.add(m("id", t.id, "t_id", o.id, "t_name", o.name, "type", t.type, "document_id", t.document_id,
                    "chatclass_id", clsId, "receive", o.id, "create_time2", time(last), "state", String.valueOf(unread(t, me)),
                    "goods", g == null ? m("goods_id", "0", "goods_name", "", "goods_price", "")
                            : m("goods_id", g.id, "goods_name", g.name, "goods_price", g.price),
                    "store", hasStore(o) ? m("name", o.name_desc, "sum", String.valueOf(g == null ? 0 : g.sold)) : null,
                    "user", hasStore(o) ? null : m("name", o.name_desc, "sum", String.valueOf(started))));
        }
        if (topics.isEmpty()) {
            return fail("暂无消息");   // 消息中心只在失败码时显示"暂无数据"
        }
        return ok("成功", m("node_info", m("node_site_url", nodeUrl(host)),
                "member_info", m("member_id", me.id, "member_name", me.name, "member_avatar", me.avatar),
                "chatmsg_all", m("chatclass", new ArrayList<>(classes.values()), "chatmember", new ArrayList<>(members.values()),
                        "Msg", msgs, "topic", topics, "topic_member", topics)));
    }

    /** {other member, topic or null, document id}, or {failure message}: from topic_id, else t_id + document_id. */
    private Object[] chat(Member me, Map<String, String> p) {
        int topicId = num(p.get("topic_id"));
        if (topicId > 0) {
            for (Topic t : d.topics) {
                if (t.id.equals(String.valueOf(topicId)) && party(t, me)) {
                    return new Object[]{other(t, me), t, t.document_id};
                }
            }
            return new Object[]{"会话不存在"};
        }
        Member other = find(d.members, String.valueOf(num(p.get("t_id"))));
        String doc = String.valueOf(num(p.get("document_id")));
        if (other == null || other == me) {
            return new Object[]{"聊天对象不存在"};
        }
        if (!doc.equals("0") && goods(doc) == null) {
            return new Object[]{"商品不存在"};
        }
        for (Topic t : d.topics) {
            if (party(t, me) && other(t, me) == other && t.document_id.equals(doc)) {
                return new Object[]{other, t, doc};
            }
        }
        return new Object[]{other, null, doc};
    }

    // ---- 小工具 ----

    private Map<String, Object> msgRow(Message m) {
        return m("chatmsg_id", m.id, "t_msg", m.t_msg, "chatmsg_addtime", time(m.time), "f_id", m.f_id, "t_id", m.t_id,
                "topic_id", m.topic_id);
    }

    private Map<String, Object> user(Member m, String key) {
        return m("key", key, "member_id", m.id, "member_name", m.name, "member_mobile", m.mobile,
                "store_id", m.store_id, "member_type", m.member_type);
    }

    private String newKey(Member m) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder key = new StringBuilder();
        for (byte x : b) {
            key.append(String.format("%02x", x));
        }
        tokens.put(key.toString(), m.id);
        return key.toString();
    }

    private Member me(Map<String, String> p) {
        String id = tokens.get(p.getOrDefault("key", ""));
        return id == null ? null : find(d.members, id);
    }

    private Member memberBy(String mobile) {
        return d.members.stream().filter(m -> m.mobile.equals(mobile)).findFirst().orElse(null);
    }

    private static boolean hasStore(Member m) {
        return m.store_id != null && !m.store_id.isEmpty();
    }

    private static boolean party(Topic t, Member me) {
        return t.from_id.equals(me.id) || t.to_id.equals(me.id);
    }

    private Member other(Topic t, Member me) {
        return find(d.members, t.from_id.equals(me.id) ? t.to_id : t.from_id);
    }

    private int unread(Topic t, Member me) {
        return (int) d.messages.stream().filter(m -> m.topic_id.equals(t.id) && m.t_id.equals(me.id) && !m.read).count();
    }

    private void markRead(Topic t, Member me) {
        d.messages.stream().filter(m -> m.topic_id.equals(t.id) && m.t_id.equals(me.id)).forEach(m -> m.read = true);
    }

    private Goods goods(String id) {
        return d.goods.stream().filter(g -> g.id.equals(id)).findFirst().orElse(null);
    }

    private Named partType(String id) {
        return d.partTypes.stream().flatMap(g -> g.children.stream()).filter(c -> c.id.equals(id)).findFirst().orElse(null);
    }

    private Wmi wmi(String code) {
        return d.wmi.stream().filter(w -> w.code.equals(code)).findFirst().orElse(null);
    }

    private Wmi makerNamed(String maker) {
        return d.wmi.stream().filter(w -> w.maker.equals(maker)).findFirst().orElse(null);
    }

    private String nodeUrl(String host) {
        return "http://" + host + ":" + nodePort;
    }

    private static <T> T find(List<T> list, String id) {
        for (T x : list) {
            String xid = x instanceof Member ? ((Member) x).id : ((Named) x).id;
            if (xid.equals(id)) {
                return x;
            }
        }
        return null;
    }

    private static String nextId(String[] ids) {
        return String.valueOf(Arrays.stream(ids).mapToInt(StubApi::num).max().orElse(0) + 1);
    }

    static int num(String s) {
        return (int) dec(s);
    }

    static double dec(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    /** Ordered map of key/value pairs; null values are left out. */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                map.put((String) kv[i], kv[i + 1]);
            }
        }
        return map;
    }

    private static Map<String, Object> ok(String message, Object body) {
        return m("code", "200", "message", message, "body", body);
    }

    private static Map<String, Object> fail(String message) {
        return m("code", "400", "message", message);
    }
}
