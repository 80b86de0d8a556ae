/*
 * Stand-in of the MushPush app's backend, written for this project from the app's callers
 * (base/BaseRequest.java, request/*.java and the screens that parse their answers). This class
 * keeps the data in memory (users, tokens, SMS codes, pictures and files, categories, works, comments
 * and replies, readings, likes, follows, guest-book messages, reading history, shares) and computes
 * each route's answer from it. MushServer is its HTTP side.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

class Backend {

    private static final int FEED = 10, ROWS = 18, PAGE = 20, COMMENTS = 10, RANKED = 50;
    private static final long DAY = 86400000L, CODE_LIFE = 300000L;

    static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    static class User {
        long id;
        String phone, password = "", name, sex = "N", birthday = "", city = "", school = "", introduce = "", avatar, wallpaper;
    }

    static class Pic {
        String type;
        long owner, genre;
    }

    /** A likeable thing: a work (opus = its own id), a comment or a reading (opus = the work's id). */
    static class Item {
        long id, user, opus, time;
        Map<Long, Long> likes = new LinkedHashMap<>(); // user id -> like time
    }

    static class Opus extends Item {
        long cls, plays, shares;
        String title, content, pic, sys;
        boolean deleted, ad; // ad: an advert; no route makes one (MushServer.advert)
    }

    static class Comment extends Item {
        long parent;
        String text;
    }

    static class Voice extends Item {
        long duration;
        String file, system;
    }

    static class Msg {
        long id, from, to, time;
        String text;
        boolean read;
    }

    private final MushServer server;
    private final SecureRandom random = new SecureRandom();
    private long seq, clock;
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> codeEnds = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Pic> pics = new LinkedHashMap<>();
    private final Map<Long, String> classes = new LinkedHashMap<>(), genres = new LinkedHashMap<>();
    private final Map<Long, Opus> works = new LinkedHashMap<>();
    private final Map<Long, Comment> comments = new LinkedHashMap<>();
    private final Map<Long, Voice> voices = new LinkedHashMap<>();
    private final List<Msg> msgs = new ArrayList<>();
    private final Map<Long, Map<Long, Long>> follows = new HashMap<>(); // follower -> followee -> time
    private final Map<Long, Map<Long, Long>> reads = new HashMap<>(); // user -> opus -> time, oldest first
    private final Map<String, Integer> feeds = new HashMap<>(); // device/category -> feed position
    private final Map<String, String> places = new HashMap<>(); // user or device -> "lat,lon"
    private final long recommend;
    private final String defaultAvatar, defaultWallpaper;

    Backend(MushServer server) {
        this.server = server;
        recommend = next();
        classes.put(recommend, "推荐");
        for (String name : new String[]{"诗歌", "散文", "故事"}) classes.put(next(), name);
        defaultAvatar = seedPicture("AVATAR", 0, 0x9E9E9E);
        defaultWallpaper = seedPicture("WALLPAPER", 0, 0x546E7A);
        int[][] colours = {{0x4CAF50, 0x2E7D32, 0x81C784}, {0xE91E63, 0xFF9800, 0xFFEB3B}, {0x2196F3, 0x03A9F4, 0x3F51B5}};
        String[] names = {"风景", "花草", "天空"};
        for (int g = 0; g < names.length; g++) {
            long id = next();
            genres.put(id, names[g]);
            for (int colour : colours[g]) seedPicture("SYSTEM", id, colour);
        }
    }

    synchronized void advert(long opusId) {
        work(String.valueOf(opusId)).ad = true;
    }

    synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    synchronized byte[] file(String name) {
        return name.equals("mushpush.apk") ? server.apk : files.get(name);
    }

    synchronized Object handle(MushServer.Req r) {
        User v = me(r);
        switch (r.route) {
            // ---- account
            case "short/message/send": {
                String phone = need(r, "phoneNumber");
                if (!phone.matches("1\\d{10}")) throw fail("手机号格式不正确");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                codeEnds.put(phone, now() + CODE_LIFE);
                return m("phoneNumber", phone, "expireSeconds", CODE_LIFE / 1000);
            }
            case "user/mobile/login": {
                String phone = need(r, "phoneNumber");
                useCode(phone, need(r, "code"));
                User u = byPhone(phone);
                return login(u != null ? u : newUser(phone));
            }
            case "user/login": {
                User u = byPhone(need(r, "phoneNumber"));
                if (u == null || u.password.isEmpty() || !u.password.equals(need(r, "password"))) throw fail("手机号或密码错误");
                return login(u);
            }
            case "user/change/password": {
                String phone = need(r, "phoneNumber"), password = need(r, "password");
                User u = byPhone(phone);
                if (u == null) throw fail("该手机号未注册");
                useCode(phone, need(r, "code"));
                u.password = password;
                return null;
            }
            case "user/change/password/not/sms":
                login(r).password = need(r, "password");
                return null;
            case "user/verification/password": {
                User u = login(r);
                if (u.password.isEmpty() || !u.password.equals(need(r, "password"))) throw fail("密码错误");
                return null;
            }
            case "user/verification/code": {
                User u = login(r);
                useCode(u.phone, need(r, "code"));
                return null;
            }
            case "user/change/phone": {
                User u = login(r);
                String phone = need(r, "phoneNumber");
                User other = byPhone(phone);
                if (other != null && other != u) throw fail("该手机号已被绑定");
                useCode(phone, need(r, "code"));
                u.phone = phone;
                tokens.values().removeIf(id -> id == u.id);
                return null;
            }
            case "user/mobile/logout":
                tokens.remove(r.token);
                return null;
            // ---- profile
            case "user/info":
                return r.path(0).isEmpty() ? user(login(r), login(r)) : user(userArg(r.path(0)), v);
            case "user/other/info": {
                User u = userArg(r.path(0));
                int received = 0;
                for (Opus o : ownWorks(u.id)) received += o.likes.size();
                return m("opusCount", ownWorks(u.id).size(), "commentCount", ownComments(u.id).size(),
                        "myLikeCount", likedWorks(u.id).size(), "followCount", followees(u.id).size(),
                        "fansCount", followers(u.id).size(), "likeCount", received);
            }
            case "user/modify/info": {
                User u = login(r);
                u.name = need(r, "name");
                if (r.p.containsKey("birthday")) u.birthday = r.p("birthday");
                if (r.p.containsKey("city")) u.city = r.p("city");
                if (r.p.containsKey("introduce")) u.introduce = r.p("introduce");
                if (r.p.containsKey("school")) u.school = r.p("school");
                if (r.p("sex").matches("[MFN]")) u.sex = r.p("sex");
                return null;
            }
            case "user/change/avatar":
                login(r).avatar = picArg(need(r, "pictureKey"));
                return null;
            case "user/change/wallpaper":
                login(r).wallpaper = picArg(need(r, "pictureKey"));
                return null;
            case "user/location":
                places.put(v != null ? "user " + v.id : "device " + r.imei, r.p("lat") + "," + r.p("lon"));
                return null;
            case "user/search": {
                String s = r.p("search");
                List<Object> found = new ArrayList<>();
                for (User u : users.values()) {
                    if (!s.isEmpty() && (u.name.contains(s) || s.equals(String.valueOf(10000000 + u.id)) || s.equals(String.valueOf(u.id)))) found.add(user(u, v));
                }
                return page(found, r.p("pageNum"), PAGE);
            }
            // ---- pictures
            case "picture/upload": {
                User u = login(r);
                Pic p = new Pic();
                p.type = r.p("type").isEmpty() ? "OPUS" : r.p("type");
                p.owner = u.id;
                String key = store(r, "jpg");
                pics.put(key, p);
                return picture(key);
            }
            case "sys/picture/genres": {
                List<Object> out = new ArrayList<>();
                for (Map.Entry<Long, String> g : genres.entrySet()) out.add(m("id", g.getKey(), "genreName", g.getValue()));
                return out;
            }
            case "sys/picture/list": {
                long genre = id(r.path(0));
                if (!genres.containsKey(genre)) throw fail("图片分类不存在");
                List<Object> out = new ArrayList<>();
                for (Map.Entry<String, Pic> p : pics.entrySet()) if (p.getValue().genre == genre) out.add(picture(p.getKey()));
                return out;
            }
            // ---- works
            case "classification/query": {
                List<Object> out = new ArrayList<>();
                for (Map.Entry<Long, String> c : classes.entrySet()) out.add(m("id", c.getKey(), "classificationName", c.getValue()));
                return out;
            }
            case "opus/reading": {
                long cls = id(r.p("classificationId"));
                List<Opus> all = new ArrayList<>();
                for (Opus o : live()) if (classes.containsKey(cls) && (cls == recommend || o.cls == cls)) all.add(o);
                String key = (r.p("deviceCode").isEmpty() ? r.imei : r.p("deviceCode")) + "/" + cls;
                int from = r.p("refresh").equals("YES") ? 0 : feeds.getOrDefault(key, 0);
                List<Opus> batch = sub(all, from, from + FEED);
                feeds.put(key, from + batch.size());
                return json(batch, v);
            }
            case "opus/info": {
                Opus o = work(r.path(0));
                return o.deleted ? null : json(o, v, 0);
            }
            case "opus/create": {
                Opus o = new Opus();
                o.user = login(r).id;
                o.id = o.opus = next();
                o.time = now();
                edit(o, r);
                works.put(o.id, o);
                return m("id", o.id);
            }
            case "opus/modify":
                edit(ownWork(login(r), r.p("id")), r);
                return null;
            case "opus/delete":
                ownWork(login(r), r.path(0)).deleted = true;
                return null;
            case "opus/read": {
                Opus o = work(r.p("opusId"));
                o.plays++;
                if (v != null) {
                    Map<Long, Long> history = reads.computeIfAbsent(v.id, k -> new LinkedHashMap<>());
                    history.remove(o.id);
                    history.put(o.id, now());
                }
                return null;
            }
            case "opus/like/click":
                return like(liveWork(r.p("opusId")), login(r), r);
            case "opus/like/state": {
                Opus o = work(r.p("opusId"));
                return m("avail", yn(v != null && o.likes.containsKey(v.id)));
            }
            case "opus/search": {
                String s = r.p("search");
                List<Opus> found = new ArrayList<>();
                for (Opus o : live()) if (!s.isEmpty() && (o.title.contains(s) || o.content.contains(s))) found.add(o);
                return page(json(found, v), r.p("pageNum"), ROWS);
            }
            case "opus/my/list/rownum":
                return json(rownum(ownWorks(id(r.p("userId"))), r), v);
            case "opus/liked/list/rownum":
                return json(rownum(likedWorks(id(r.p("userId"))), r), v);
            case "opus/read/list/rownum": {
                List<Opus> history = new ArrayList<>();
                if (v != null) for (long id : reads.getOrDefault(v.id, Collections.emptyMap()).keySet()) history.add(0, works.get(id));
                return json(rownum(history, r), v);
            }
            case "share/success":
                work(r.p("opusId")).shares++;
                return null;
            // ---- comments
            case "comment/list": {
                long opus = id(r.p("opusId")), parent = Math.max(0, id(r.p("parentId")));
                List<Comment> found = new ArrayList<>();
                for (Comment c : comments.values()) if (c.opus == opus && c.parent == parent) found.add(0, c);
                return page(json(found, v), r.p("pageNum"), COMMENTS);
            }
            case "comment/publish": {
                User u = login(r);
                Opus o = liveWork(r.p("opusId"));
                Comment c = new Comment();
                c.parent = Math.max(0, id(r.p("parentId")));
                Comment parent = comments.get(c.parent);
                if (c.parent != 0 && (parent == null || parent.opus != o.id)) throw fail("评论不存在");
                c.text = need(r, "comment");
                c.id = next();
                c.user = u.id;
                c.opus = o.id;
                c.time = now();
                comments.put(c.id, c);
                return json(c, u, 0);
            }
            case "comment/like/click": {
                Comment c = comments.get(id(r.p("commentId")));
                if (c == null) throw fail("评论不存在");
                return like(c, login(r), r);
            }
            case "comment/my/list/rownum": {
                List<Comment> latest = ownComments(id(r.p("userId")));
                return json(rownum(latest, r), v);
            }
            // ---- readings (recitations)
            case "recitation/upload": {
                User u = login(r);
                Voice voice = new Voice();
                voice.opus = liveWork(r.p("opusId")).id;
                voice.file = store(r, "aac");
                voice.duration = Math.max(0, id(r.p("duration")));
                voice.system = r.p("system").equals("YES") ? "YES" : "NO";
                voice.id = next();
                voice.user = u.id;
                voice.time = now();
                voices.put(voice.id, voice);
                return null;
            }
            case "recitation/list": {
                List<Voice> found = readings(work(r.path(0)).id);
                found.sort(Comparator.comparingInt((Voice x) -> -x.likes.size()).thenComparingLong(x -> -x.time));
                return json(found, v);
            }
            case "recitation/top": {
                List<Voice> found = readings(work(r.path(0)).id);
                found.sort(Comparator.comparingInt((Voice x) -> -x.likes.size()).thenComparingLong(x -> x.time));
                return found.isEmpty() ? null : json(found.get(0), v, 0);
            }
            case "recitation/like/click": {
                Voice voice = voices.get(id(r.p("recitationId")));
                if (voice == null || voice.opus != id(r.p("opusId"))) throw fail("朗读不存在");
                return like(voice, login(r), r);
            }
            // ---- follows
            case "friend/care": {
                User u = login(r), f = userArg(r.p("friendId"));
                if (f == u) throw fail("不能关注自己");
                String op = need(r, "operate");
                if (op.equals("CARED") || op.equals("CONTACTED")) follows.computeIfAbsent(u.id, k -> new LinkedHashMap<>()).putIfAbsent(f.id, now());
                else if (op.equals("NOTCARE") || op.equals("NOTCONTACTED")) follows.getOrDefault(u.id, new HashMap<>()).remove(f.id);
                else throw fail("参数错误");
                return relation(u, f);
            }
            case "friend/relation":
                return relation(v, userArg(r.path(0)));
            case "friend/list": {
                User u = userArg(r.path(0));
                List<Long> ids;
                if (r.path(1).equals("CARE")) ids = followees(u.id);
                else if (r.path(1).equals("FANS")) ids = followers(u.id);
                else throw fail("参数错误");
                List<Object> out = new ArrayList<>();
                for (long id : ids) out.add(m("friend", user(users.get(id), v), "friendRelation", relation(v, users.get(id))));
                return page(out, r.path(2), PAGE);
            }
            // ---- guest book
            case "guest/book/write": {
                User u = login(r), t = userArg(r.p("targetId"));
                if (t == u) throw fail("不能给自己留言");
                Msg msg = new Msg();
                msg.text = need(r, "comment");
                msg.id = next();
                msg.from = u.id;
                msg.to = t.id;
                msg.time = now();
                msgs.add(msg);
                return null;
            }
            case "guest/book/read": {
                User u = login(r), t = userArg(r.p("targetId"));
                List<Object> out = new ArrayList<>();
                for (Msg msg : msgs) {
                    if (msg.from == t.id && msg.to == u.id) msg.read = true;
                    if ((msg.from == t.id && msg.to == u.id) || (msg.from == u.id && msg.to == t.id)) out.add(message(msg, u));
                }
                return out;
            }
            case "guest/book/preview": {
                List<Object> out = new ArrayList<>();
                Set<Long> partners = new HashSet<>();
                for (int i = msgs.size() - 1; v != null && i >= 0; i--) {
                    Msg msg = msgs.get(i);
                    if ((msg.from == v.id || msg.to == v.id) && partners.add(msg.from == v.id ? msg.to : msg.from)) out.add(message(msg, v));
                }
                return out;
            }
            case "guest/book/badge": {
                int count = 0;
                for (Msg msg : msgs) if (v != null && msg.to == v.id && !msg.read) count++;
                return m("count", count);
            }
            // ---- rankings and the rest
            case "ranking/day":
                return ranking(r.path(0), "DAY", 1, v);
            case "ranking/week":
                return ranking(r.path(0), "WEEK", 7, v);
            case "ranking/month":
                return ranking(r.path(0), "MONTH", 30, v);
            case "version/gain": {
                if (!r.path(0).equals("ANDROID")) return null;
                return m("versionNumber", server.versionNumber, "versionName", server.versionName,
                        "information", server.information, "mustUpdate", server.mustUpdate, "downloadUrl", apkUrl());
            }
            case "share/config":
                return m("app", apkUrl(), "opus", server.host + "share/opus", "user", server.host + "share/user");
            default:
                throw fail("不支持的接口: " + r.route);
        }
    }

    // ---- users and logins

    private User me(MushServer.Req r) {
        Long id = tokens.get(r.token);
        return id == null ? null : users.get(id);
    }

    /** The token's user on a route that needs a login; status 2 when the token is empty or unknown. */
    private User login(MushServer.Req r) {
        User u = me(r);
        if (u == null) throw new Fail(2, r.token.isEmpty() ? "请先登录" : "登录已过期，请重新登录");
        return u;
    }

    private Map<String, Object> login(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        return m("token", token, "id", u.id, "passwordState", yn(!u.password.isEmpty()));
    }

    private void useCode(String phone, String code) {
        if (!code.equals(codes.get(phone)) || codeEnds.get(phone) < now()) throw fail("验证码错误");
        codes.remove(phone);
    }

    private User byPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    private User newUser(String phone) {
        User u = new User();
        u.id = next();
        u.phone = phone;
        u.name = "用户" + phone.substring(phone.length() - 4);
        u.avatar = defaultAvatar;
        u.wallpaper = defaultWallpaper;
        users.put(u.id, u);
        return u;
    }

    private User userArg(String id) {
        User u = users.get(id(id));
        if (u == null) throw fail("用户不存在");
        return u;
    }

    private String relation(User viewer, User f) {
        boolean mine = viewer != null && follows.getOrDefault(viewer.id, Collections.emptyMap()).containsKey(f.id);
        boolean theirs = viewer != null && follows.getOrDefault(f.id, Collections.emptyMap()).containsKey(viewer.id);
        return mine && theirs ? "CONTACTED" : mine ? "CARED" : theirs ? "NOTCONTACTED" : "NOTCARE";
    }

    /** Users that this user follows, or that follow this user, the latest follow first. */
    private List<Long> followees(long id) {
        List<Long> out = new ArrayList<>(follows.getOrDefault(id, Collections.emptyMap()).keySet());
        Collections.reverse(out);
        return out;
    }

    private List<Long> followers(long id) {
        List<Long> out = new ArrayList<>();
        for (Map.Entry<Long, Map<Long, Long>> f : follows.entrySet()) if (f.getValue().containsKey(id)) out.add(f.getKey());
        out.sort(Comparator.comparingLong(f -> -follows.get(f).get(id)));
        return out;
    }

    // ---- works, comments, readings, likes

    private Opus work(String id) {
        Opus o = works.get(id(id));
        if (o == null) throw fail("作品不存在");
        return o;
    }

    private Opus liveWork(String id) {
        Opus o = work(id);
        if (o.deleted) throw fail("作品已删除");
        return o;
    }

    private Opus ownWork(User u, String id) {
        Opus o = liveWork(id);
        if (o.user != u.id) throw fail("只能修改自己的作品");
        return o;
    }

    private void edit(Opus o, MushServer.Req r) {
        long cls = id(need(r, "classificationId"));
        if (!classes.containsKey(cls) || cls == recommend) throw fail("作品分类不存在");
        String title = need(r, "opusTitle"), content = need(r, "opusContent"), pic = picArg(need(r, "pictureKey"));
        o.title = title;
        o.content = content;
        o.pic = pic;
        o.cls = cls;
        o.sys = r.p("sysPicture").equals("YES") ? "YES" : "NO";
    }

    /** Works not deleted, newest first. */
    private List<Opus> live() {
        List<Opus> out = new ArrayList<>();
        for (Opus o : works.values()) if (!o.deleted) out.add(0, o);
        return out;
    }

    private List<Opus> ownWorks(long user) {
        List<Opus> out = new ArrayList<>();
        for (Opus o : live()) if (o.user == user) out.add(o);
        return out;
    }

    /** Works this user liked, deleted ones too, the latest like first. */
    private List<Opus> likedWorks(long user) {
        List<Opus> out = new ArrayList<>();
        for (Opus o : works.values()) if (o.likes.containsKey(user)) out.add(o);
        out.sort(Comparator.comparingLong(o -> -o.likes.get(user)));
        return out;
    }

    /** This user's latest comment on each work, newest first. */
    private List<Comment> ownComments(long user) {
        List<Comment> out = new ArrayList<>();
        Set<Long> seen = new HashSet<>();
        List<Comment> all = new ArrayList<>(comments.values());
        Collections.reverse(all);
        for (Comment c : all) if (c.user == user && seen.add(c.opus)) out.add(c);
        return out;
    }

    private List<Voice> readings(long opus) {
        List<Voice> out = new ArrayList<>();
        for (Voice x : voices.values()) if (x.opus == opus) out.add(x);
        return out;
    }

    private Map<String, Object> like(Item item, User u, MushServer.Req r) {
        if (need(r, "avail").equals("YES")) item.likes.putIfAbsent(u.id, now());
        else item.likes.remove(u.id);
        return m("avail", yn(item.likes.containsKey(u.id)));
    }

    /** Items of a kind ranked by the likes they got in the last days (items made in that time too). */
    private Map<String, Object> ranking(String kind, String period, int days, User v) {
        long since = now() - days * DAY;
        List<Item> items = new ArrayList<>();
        if (kind.equals("OPUS")) items.addAll(works.values());
        else if (kind.equals("COMMENT")) items.addAll(comments.values());
        else if (kind.equals("RECITATION")) items.addAll(voices.values());
        else throw fail("参数错误");
        Function<Item, Long> score = x -> x.likes.values().stream().filter(t -> t >= since).count();
        items.removeIf(x -> works.get(x.opus).deleted || (score.apply(x) == 0 && x.time < since));
        items.sort(Comparator.comparing(score).reversed().thenComparingLong(x -> -x.time));
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < Math.min(RANKED, items.size()); i++) out.add(json(items.get(i), v, i));
        return m("data", out, "period", period, "kind", kind);
    }

    // ---- pictures and files

    private String store(MushServer.Req r, String defaultExt) {
        MushServer.Upload f = r.files.get("file");
        if (f == null) throw fail("缺少文件");
        String ext = f.name.substring(f.name.lastIndexOf('.') + 1).toLowerCase();
        String key = "f" + next() + "." + (ext.matches("[a-z0-9]{1,5}") ? ext : defaultExt);
        files.put(key, f.bytes);
        return key;
    }

    private String picArg(String key) {
        if (!pics.containsKey(key)) throw fail("图片不存在");
        return key;
    }

    private String seedPicture(String type, long genre, int rgb) {
        Pic p = new Pic();
        p.type = type;
        p.genre = genre;
        String key = "s" + next() + ".png";
        pics.put(key, p);
        files.put(key, png(rgb));
        return key;
    }

    /** A 96x64 PNG of one colour. */
    private static byte[] png(int rgb) {
        int w = 96, h = 64;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int at = y * (1 + w * 3) + 1 + x * 3;
                raw[at] = (byte) (rgb >> 16);
                raw[at + 1] = (byte) (rgb >> 8);
                raw[at + 2] = (byte) rgb;
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private String apkUrl() {
        return server.host + "files/mushpush.apk";
    }

    // ---- answers

    private Map<String, Object> picture(String key) {
        return m("pictureKey", key, "pictureUrl", server.host + "files/" + key, "type", pics.get(key).type);
    }

    private Map<String, Object> user(User u, User viewer) {
        int age = 0;
        try {
            age = Period.between(LocalDate.parse(u.birthday), LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            // no birthday, age unknown
        }
        return m("id", u.id, "yuNumber", 10000000 + u.id, "name", u.name,
                "phoneNumber", viewer == u ? u.phone : "", "sex", u.sex, "age", Math.max(0, age),
                "birthday", u.birthday, "city", u.city, "school", u.school, "introduce", u.introduce,
                "avatar", picture(u.avatar), "wallpaper", picture(u.wallpaper), "passwordState", yn(!u.password.isEmpty()));
    }

    private List<Object> json(List<? extends Item> items, User v) {
        List<Object> out = new ArrayList<>();
        for (Item x : items) out.add(json(x, v, 0));
        return out;
    }

    private Map<String, Object> json(Item x, User v, int serial) {
        Map<String, Object> out = m("id", x.id, "user", user(users.get(x.user), v), "createTime", time(x.time),
                "likeCount", x.likes.size(), "liked", yn(v != null && x.likes.containsKey(v.id)), "serialNumber", serial);
        if (x instanceof Opus) {
            Opus o = (Opus) x;
            long count = comments.values().stream().filter(c -> c.opus == o.id).count();
            out.putAll(m("opusTitle", o.title, "opusContent", o.content, "opusPicture", picture(o.pic),
                    "classificationId", o.cls, "sysPicture", o.sys, "examineState", "PASS", "examineComment", "",
                    "playCount", o.plays, "commentCount", count, "forwardCount", o.shares,
                    "hot", o.plays + o.likes.size() + count + o.shares, "deleteFlag", yn(o.deleted), "ad", yn(o.ad)));
            return out;
        }
        out.put("opusId", x.opus);
        out.put("opus", json(works.get(x.opus), v, 0));
        if (x instanceof Comment) {
            Comment c = (Comment) x;
            out.put("parentId", c.parent);
            out.put("comment", c.text);
            out.put("replyCount", comments.values().stream().filter(k -> k.parent == c.id).count());
        } else {
            Voice voice = (Voice) x;
            out.put("audioUrl", server.host + "files/" + voice.file);
            out.put("duration", voice.duration);
            out.put("system", voice.system);
        }
        return out;
    }

    private Map<String, Object> message(Msg msg, User viewer) {
        return m("id", msg.id, "comment", msg.text, "readState", yn(msg.read), "createTime", time(msg.time),
                "guestBookState", yn(msg.from == viewer.id), "user", user(users.get(msg.from), viewer),
                "targetUser", user(users.get(msg.to), viewer));
    }

    private static Map<String, Object> page(List<Object> all, String pageNum, int size) {
        int p = (int) Math.max(1, Math.min(id(pageNum), 100000));
        return m("data", sub(all, (p - 1) * size, p * size), "total", all.size(), "pageNum", p, "pageSize", size);
    }

    /** Cursor paging of the rownum lists: the cursor is a work id (for comments, their work's). */
    private static <T extends Item> List<T> rownum(List<T> all, MushServer.Req r) {
        long cursor = id(r.p("opusId"));
        int i = -1;
        for (int k = 0; k < all.size() && i < 0; k++) if (all.get(k).opus == cursor) i = k;
        if (r.p("operate").equals("UP")) return i < 0 ? Collections.emptyList() : sub(all, i + 1, i + 1 + ROWS);
        if (r.p("operate").equals("DOWN")) return i < 0 ? Collections.emptyList() : sub(all, i - ROWS, i);
        return sub(all, Math.max(i, 0), Math.max(i, 0) + ROWS);
    }

    private static <T> List<T> sub(List<T> all, int from, int to) {
        from = Math.max(0, Math.min(from, all.size()));
        return new ArrayList<>(all.subList(from, Math.max(from, Math.min(to, all.size()))));
    }

    // ---- small things

    private static Fail fail(String msg) {
        return new Fail(1, msg);
    }

    private static String need(MushServer.Req r, String key) {
        if (r.p(key).isEmpty()) throw fail("缺少参数 " + key);
        return r.p(key);
    }

    private static long id(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String yn(boolean b) {
        return b ? "YES" : "NO";
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) out.put((String) kv[i], kv[i + 1]);
        return out;
    }

    private static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }

    private long next() {
        return ++seq;
    }

    /** Milliseconds, strictly rising, so that "latest first" orders are never ties. */
    private long now() {
        clock = Math.max(clock + 1, System.currentTimeMillis());
        return clock;
    }
}
