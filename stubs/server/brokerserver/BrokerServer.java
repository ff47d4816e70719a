// Stand-in for the brokers' API server (the real one can't be had): answers the app's calls from a JSON data file.
package brokerserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/*
 * Run: java -cp gson-2.10.1.jar:<classes> brokerserver.BrokerServer [port] [data file]
 *   (defaults 8080 and stubs/server/sample-data.json); prints its base URL and keeps running.
 * Sample sign-in: zhangsan / 123456 (lisi, wangwu, zhaoliu: the same password). The app sends
 *   md5(password) (lowercase hex); a broker's "Pwd" in the data is md5 of that, md5(md5(password)).
 *
 * URL = base + "Controller/Action"; params from the query string, an x-www-form-urlencoded body or
 * multipart/form-data text parts (files: the file parts); repeated keys kept. Every answer:
 *   {"StatusCode":1|0,"Title":..,"Content":..,"Extend":<payload>,"AreaUpdateTime":..,"DictUpdateTime":..}
 * 0 = refused, with a Chinese Title. Dates "yyyy-MM-dd HH:mm:ss". The cookie BrokerSID (set at login)
 * says who is signed in; all but Account/Login, Common/*, Home/GetAppUpgrade, Home/IndexAd need it.
 * Pager = {"List":[..],"Cp":page,"Pc":page count} (Cp default 1, Ps default 20, Pc at least 1).
 * Other GET paths are files: uploads, or a path that the data names (generated PNG/JPEG; .apk a small zip).
 * Data file: brokers (Pwd, Remind counts; Ol 1 = online elsewhere, else online while signed in), groups
 * (Members {Id, WgRo}), ads, demands (Ki = kind), newHouses (Mgr = ids of its on-site managers, Fl = follows),
 * repository, reports (Nid = project, Follows), integrals, agreements, cities, commonDict (Ty "NewHouseStatus"
 * names the report states), chats, version, uploads; AreaUpdateTime, DictUpdateTime, UpdateUser (contacts changed).
 *
 * Endpoint (params; * = repeated) -> Extend
 * Account/Login (account, password, ip, size, versions, auto) -> SyBroker
 *     {Account, BrokerId, Name, IconUrl, FileToken, Department[], Roles[]}
 * Account/Logout -> none, ends the session
 * Common/GetAllArea -> SyCityVm[] {Id, Name, Areas:[SySecondAreaVm {Id, Name, Areas:[SyAreaVm {Id, Name}]}]}
 * Common/GetCommonDict -> SyCommonDictVm[] {Ty, Key, Value}
 * Common/GetHouseRepository (Kw name part, Cid city id, Lp=1 new-house projects only, Cp, Ps)
 *     -> pager of SyAutomaticHouseRepository {Id, Pn, Cid, Ad}
 * Home/IndexAd -> SyAdVm[] {Type, Rid, Link, File, Name}
 * Home/GetAppUpgrade (V) -> SyAppVersionVm {Ver, Vna, Con, Url (absolute)}
 * Home/MessageRemind -> SyMessageRemindVm {Review, GuangBo, WgGuangBo, Bulletin, Integral, UpdateUser}
 * Home/NewHouseList (Cp, Ps) -> pager of SyViewNewHouseInfo without Fl
 * Home/NewHouseInfo (Id) -> SyViewNewHouseInfo {Id, Pn, Cid, Ad, Pr, Pic, Lat, Lng, Ce, Kfs, Tel, Yj, Fx (String or null),
 *     Fl:[SyNewHouseFollowVm {Id, Ti, Abs, Con (HTML), Ct}]}
 * Home/NewHouseFollowInfo (Id) -> SyNewHouseFollowVm
 * Home/AddNewHouseDemand (Id project, Name, Phone, Re) -> SyViewNewHouseDemandInfo of the new report
 * Home/NewHouseDemandList (Cp, Ps) -> pager of SyViewNewHouseDemandInfo: my reports, newest first
 * Home/NewHouseDemandManagerList (Cp, Ps) -> pager of SyViewNewHouseDemandInfo: reports of projects I manage
 * Home/NewHouseDemandInfo (Id) -> SyViewNewHouseDemandInfo {Id, Nid, Pn, Bid, Name, Tel, Re, Sta, Ver, Ct, Ut,
 *     Pic:[SyViewPhotoVm {Id, Pic}], Log[], Fc, Iszc (1 = I manage its project), Db:[SyDemandBroker {Id, Na, Icon, Tel1, Ty}]}
 * Home/EditNewHouseDemand (Id, Pid* or "null", Sid status key, Ver) -> SyViewNewHouseDemandInfo; refuses a stale Ver
 * Home/AddFollow (Id report, Con, Pl place name, Ad address, Lat, Lng) -> SyCustomerFollow
 * Home/GetDemandNewFollowList (Id report, Cp, Ps) -> SyCustomerFollowList pager of SyCustomerFollow
 *     {Id, Did, Bid, Na, Con, Pl, Ad, Lat, Lng, Ct}, newest first
 * Upload/AppUploadRelatedPhoto (Token, Mark, Dir, files) -> String[] photo ids
 * Upload/AppUploadIcon (Token, Mark, Uid, file) -> SyAppChatImgVm {Pic}
 * Home/GetChatMessageList (Lt, C) -> SyChatMessageVm[] {Id, Se, Re, Con, St, Isr, Status}: mine, after Lt, oldest first
 * Home/SendChatMsg (Re receiver id, Con) -> SyChatMessageVm stored
 * Home/GetBrokerInfo (Ids*) -> SyBrokerInfoVm[] {Id, An, Na, Sex, Icon, Tel1, Tel2, Tel3, Em, Del, Ol, Sr, Br, Ct, Lt, Dep[], Ro[]}
 * Home/GetBrokerOnline (Ids*) -> SyBrokerOnlineVm[] {Id, Ol}
 * Home/AddressBook -> SyAddressBook[] {Id, Na, Fsp, Sp, Icon, Dep[], Ro[]}
 * Home/GetWorkGroupList (Cp, Ps) -> pager of {Id, Na, Ct, Mc member count, WgRo my role}
 * Home/GetWorkGroupMembers (Id, Cp, Ps) -> SyAddressBookPager of SyAddressBook with WgRo (0 member, 1 admin, 2 owner)
 * Home/InviteWorkGroup (Id, Ids*) -> none; Home/RemoveGroupMem (Id, Mid) -> none; Home/UpdateGroupAdmin (Id, Mid, Ty 1|0) -> none
 * Home/ForSaleHouse ... Home/ToRentOffice (Bid, St, Sf, Cp, Ps) -> SyDemandList pager of SyDemandVm
 *     {Id, Ki, Bid, St, Ti, Xq, Ar, Pr, Rm, Ut}, sorted by Sf as the app's sort list of that kind (SyConstDict
 *     All*Sort) names it: area, unit price (Pr/Ar), price or rent, update time, each way as labelled; other codes
 *     and 0 latest update first
 * Home/IntegralList (Cp, Ps) -> SyIntegralList pager of SyIntegralVm {Id, Bid, Dt, Ti, Num}, newest first
 * Home/GetAgreementList (Cp, Ps) -> SyAgreementList pager of SyAgreementVm {Id, Bid, Pn, Na, Am, Ct}, newest first
 * Home/EditPhone (Pass, Phone) -> none; Home/EditPassword (OldP, NewP) -> none
 * Keys: Ti title, Xq estate, Ar area (m2), Pr price (demands: 万 to sell/buy, 元/月 to rent; projects: text), Rm layout,
 * Ut updated, Ct created, Pn project name, Ad address, Kfs developer, Yj commission, Am amount, Num points, Sta status key.
 */
public class BrokerServer {
	private static final String DATE = "yyyy-MM-dd HH:mm:ss";
	private static final String COOKIE = "BrokerSID";
	private static final String[] KINDS = {"ForSaleHouse", "ForSaleShop", "ForSaleOffice", "ForRentHouse", "ForRentShop",
			"ForRentOffice", "ToBuyHouse", "ToBuyShop", "ToBuyOffice", "ToRentHouse", "ToRentShop", "ToRentOffice"};

	private interface Handler {
		JsonElement handle(Req r) throws Refused;
	}

	private static class Refused extends Exception {
		Refused(String title) {
			super(title);
		}
	}

	private static class Req {
		final Map<String, List<String>> params = new LinkedHashMap<>();
		final List<String> fileNames = new ArrayList<>();
		final List<byte[]> files = new ArrayList<>();
		JsonObject me;
		String sid, token, setCookie;

		void add(String k, String v) {
			params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
		}

		String get(String k) {
			List<String> v = params.get(k);
			return v == null ? null : v.get(0);
		}

		List<String> all(String k) {
			return params.getOrDefault(k, Collections.emptyList());
		}

		String need(String k, String title) throws Refused {
			String v = get(k);
			if (v == null || v.trim().isEmpty()) {
				throw new Refused(title);
			}
			return v.trim();
		}

		int num(String k, int def) throws Refused {
			String v = get(k);
			try {
				return v == null || v.isEmpty() ? def : Integer.parseInt(v.trim());
			} catch (NumberFormatException e) {
				throw new Refused("参数错误：" + k);
			}
		}

		double dbl(String k) throws Refused {
			String v = get(k);
			try {
				return v == null || v.isEmpty() ? 0 : Double.parseDouble(v.trim());
			} catch (NumberFormatException e) {
				throw new Refused("参数错误：" + k);
			}
		}
	}

	private final HttpServer server;
	private final JsonObject data;
	private final Map<String, String[]> sessions = new HashMap<>(); // cookie -> {broker id, file token}
	private final Map<String, byte[]> files = new HashMap<>(); // uploaded path -> bytes
	private final Map<String, Handler> routes = new HashMap<>();
	private final Map<String, Integer> answered = new HashMap<>(); // path -> requests answered

	public static BrokerServer start(int port, File dataFile) throws IOException {
		try (Reader in = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
			return new BrokerServer(port, JsonParser.parseReader(in).getAsJsonObject());
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File file = new File(args.length > 1 ? args[1] : "stubs/server/sample-data.json");
		System.out.println(start(port, file).getBaseUrl());
	}

	private BrokerServer(int port, JsonObject data) throws IOException {
		this.data = data;
		routes.put("Account/Login", this::login);
		routes.put("Account/Logout", r -> {
			sessions.remove(r.sid);
			r.setCookie = COOKIE + "=; Path=/; Max-Age=0";
			return null;
		});
		routes.put("Common/GetAllArea", r -> data.get("cities"));
		routes.put("Common/GetCommonDict", r -> data.get("commonDict"));
		routes.put("Common/GetHouseRepository", this::houseRepository);
		routes.put("Home/IndexAd", r -> data.get("ads"));
		routes.put("Home/GetAppUpgrade", r -> version());
		routes.put("Home/MessageRemind", this::messageRemind);
		routes.put("Home/NewHouseList", r -> pager(r, all("newHouses").map(n -> copy(n, "Mgr", "Fl"))));
		routes.put("Home/NewHouseInfo", r -> copy(find("newHouses", r.get("Id"), "楼盘不存在"), "Mgr"));
		routes.put("Home/NewHouseFollowInfo", this::newHouseFollow);
		routes.put("Home/AddNewHouseDemand", this::addReport);
		routes.put("Home/NewHouseDemandList", r -> pager(r, newest(all("reports").filter(p -> id(r.me).equals(str(p, "Bid"))), "Ct").map(p -> report(p, r.me))));
		routes.put("Home/NewHouseDemandManagerList", r -> pager(r, newest(all("reports").filter(p -> manages(projectOf(p), r.me)), "Ct").map(p -> report(p, r.me))));
		routes.put("Home/NewHouseDemandInfo", r -> report(find("reports", r.get("Id"), "报备不存在"), r.me));
		routes.put("Home/EditNewHouseDemand", this::editReport);
		routes.put("Home/AddFollow", this::addFollow);
		routes.put("Home/GetDemandNewFollowList", r -> {
			JsonObject p = find("reports", r.get("Id"), "报备不存在");
			return pager(r, newest(objects(p.getAsJsonArray("Follows")), "Ct").map(f -> follow(f, p)));
		});
		routes.put("Upload/AppUploadRelatedPhoto", this::uploadPhotos);
		routes.put("Upload/AppUploadIcon", this::uploadIcon);
		routes.put("Home/GetChatMessageList", this::chatList);
		routes.put("Home/SendChatMsg", this::sendChat);
		routes.put("Home/GetBrokerInfo", r -> array(r.all("Ids").stream().map(this::broker).filter(b -> b != null).map(this::brokerInfo)));
		routes.put("Home/GetBrokerOnline", r -> array(r.all("Ids").stream().map(this::broker).filter(b -> b != null).map(b -> {
			JsonObject o = new JsonObject();
			o.addProperty("Id", id(b));
			o.addProperty("Ol", online(b) ? 1 : 0);
			return o;
		})));
		routes.put("Home/AddressBook", r -> array(all("brokers").filter(b -> num(b, "Del") != 1).map(this::addressBook)));
		routes.put("Home/GetWorkGroupList", r -> pager(r, all("groups").filter(g -> role(g, id(r.me)) >= 0).map(g -> {
			JsonObject o = copy(g, "Members");
			o.addProperty("Mc", g.getAsJsonArray("Members").size());
			o.addProperty("WgRo", role(g, id(r.me)));
			return o;
		})));
		routes.put("Home/GetWorkGroupMembers", r -> pager(r, objects(find("groups", r.get("Id"), "群组不存在").getAsJsonArray("Members")).map(m -> {
			JsonObject o = addressBook(broker(id(m)));
			o.add("WgRo", m.get("WgRo"));
			return o;
		})));
		routes.put("Home/InviteWorkGroup", this::inviteGroup);
		routes.put("Home/RemoveGroupMem", r -> {
			JsonObject g = groupToAdmin(r);
			JsonObject m = memberOf(g, r.get("Mid"));
			if (num(m, "WgRo") == 2) {
				throw new Refused("不能移除群主");
			}
			g.getAsJsonArray("Members").remove(m);
			return null;
		});
		routes.put("Home/UpdateGroupAdmin", r -> {
			JsonObject g = groupToAdmin(r);
			JsonObject m = memberOf(g, r.get("Mid"));
			int ty = r.num("Ty", -1);
			if (num(m, "WgRo") == 2 || (ty != 0 && ty != 1)) {
				throw new Refused(ty != 0 && ty != 1 ? "参数错误：Ty" : "不能更改群主的身份");
			}
			m.addProperty("WgRo", ty);
			return null;
		});
		for (String kind : KINDS) {
			routes.put("Home/" + kind, r -> demands(r, kind));
		}
		routes.put("Home/IntegralList", r -> pager(r, newest(all("integrals").filter(i -> id(r.me).equals(str(i, "Bid"))), "Dt")));
		routes.put("Home/GetAgreementList", r -> pager(r, newest(all("agreements").filter(a -> id(r.me).equals(str(a, "Bid"))), "Ct")));
		routes.put("Home/EditPhone", r -> {
			checkPassword(r.me, r.get("Pass"), "密码错误");
			r.me.addProperty("Tel1", r.need("Phone", "请输入手机号"));
			data.addProperty("UpdateUser", now());
			return null;
		});
		routes.put("Home/EditPassword", r -> {
			checkPassword(r.me, r.get("OldP"), "原密码错误");
			r.me.addProperty("Pwd", r.need("NewP", "请输入新密码"));
			return null;
		});

		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/", this::exchange);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	public JsonObject getData() {
		return data;
	}

	public synchronized int getAnswered(String path) {
		return answered.getOrDefault(path, 0);
	}

	// ---- HTTP ----

	private void exchange(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
			Handler h = routes.get(path);
			if (h == null) {
				serveFile(ex, path);
				return;
			}
			Req r = new Req();
			parseForm(ex.getRequestURI().getRawQuery(), r);
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			Matcher mb = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
			if (type != null && type.startsWith("multipart/form-data") && mb.find()) {
				parseMultipart(body, mb.group(1), r);
			} else {
				parseForm(new String(body, StandardCharsets.UTF_8), r);
			}
			for (String c : ex.getRequestHeaders().getOrDefault("Cookie", Collections.emptyList())) {
				Matcher mc = Pattern.compile("(?:^|;)\\s*" + COOKIE + "=([^;]+)").matcher(c);
				if (mc.find()) {
					r.sid = mc.group(1).trim();
				}
			}
			JsonObject answer = new JsonObject();
			synchronized (this) {
				String[] s = r.sid == null ? null : sessions.get(r.sid);
				if (s != null) {
					r.me = broker(s[0]);
					r.token = s[1];
				}
				JsonElement extend = null;
				String title = "";
				try {
					boolean open = path.startsWith("Common/") || path.equals("Account/Login") || path.equals("Home/GetAppUpgrade") || path.equals("Home/IndexAd");
					if (r.me == null && !open) {
						throw new Refused("请先登录");
					}
					extend = h.handle(r);
				} catch (Refused e) {
					title = e.getMessage();
				}
				answer.addProperty("StatusCode", title.isEmpty() ? 1 : 0);
				answer.addProperty("Title", title);
				answer.addProperty("Content", "");
				answer.add("Extend", extend);
				answer.add("AreaUpdateTime", data.get("AreaUpdateTime"));
				answer.add("DictUpdateTime", data.get("DictUpdateTime"));
				answered.merge(path, 1, Integer::sum);
			}
			if (r.setCookie != null) {
				ex.getResponseHeaders().add("Set-Cookie", r.setCookie);
			}
			send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
	}

	private static void parseForm(String s, Req r) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (!pair.isEmpty()) {
				r.add(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	private static void parseMultipart(byte[] body, String boundary, Req r) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length + 2; // past the delimiter and its CRLF ("--" after the last one)
			int next = indexOf(body, delim, start);
			int head = indexOf(body, blank, start);
			if (next < 0 || head < 0 || head > next) {
				break;
			}
			String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
			Matcher name = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"").matcher(headers);
			Matcher file = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(headers);
			if (file.find()) {
				r.fileNames.add(file.group(1));
				r.files.add(content);
			} else if (name.find()) {
				r.add(name.group(1), new String(content, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	// A stored upload, or a path that the data names: a generated image, or a small zip for an .apk.
	private void serveFile(HttpExchange ex, String path) throws IOException {
		byte[] b;
		synchronized (this) {
			b = files.get(path);
			if (b == null && !path.isEmpty() && names(data, path)) {
				b = path.endsWith(".apk") ? apk(path) : image(path);
			}
		}
		if (b == null) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 200, path.endsWith(".apk") ? "application/vnd.android.package-archive" : isJpeg(path) ? "image/jpeg" : "image/png", b);
		}
	}

	private static boolean names(JsonElement e, String path) {
		if (e.isJsonObject()) {
			return e.getAsJsonObject().entrySet().stream().anyMatch(x -> names(x.getValue(), path));
		}
		if (e.isJsonArray()) {
			return StreamSupport.stream(e.getAsJsonArray().spliterator(), false).anyMatch(x -> names(x, path));
		}
		return e.isJsonPrimitive() && (e.getAsString().equals(path) || e.getAsString().contains("[pic_" + path + "]"));
	}

	private static boolean isJpeg(String path) {
		return path.toLowerCase().matches(".*\\.jpe?g");
	}

	private static byte[] image(String path) throws IOException {
		BufferedImage img = new BufferedImage(96, 72, BufferedImage.TYPE_INT_RGB);
		int[] px = new int[96 * 72];
		Arrays.fill(px, Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.9f));
		img.setRGB(0, 0, 96, 72, px, 0, 96);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, isJpeg(path) ? "jpg" : "png", out);
		return out.toByteArray();
	}

	private static byte[] apk(String path) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry("README.txt"));
			zip.write(("Package stand-in for " + path + "\n").getBytes(StandardCharsets.UTF_8));
		}
		return out.toByteArray();
	}

	// ---- data helpers ----

	private JsonArray coll(String name) {
		if (!data.has(name)) {
			data.add(name, new JsonArray());
		}
		return data.getAsJsonArray(name);
	}

	private Stream<JsonObject> all(String name) {
		return objects(coll(name));
	}

	private static Stream<JsonObject> objects(JsonArray a) {
		return StreamSupport.stream(a.spliterator(), false).map(JsonElement::getAsJsonObject);
	}

	private static Stream<JsonObject> newest(Stream<JsonObject> s, String dateKey) {
		return s.sorted(Comparator.comparing((JsonObject o) -> String.valueOf(str(o, dateKey))).reversed());
	}

	private static JsonArray array(Stream<? extends JsonElement> s) {
		JsonArray a = new JsonArray();
		s.forEach(a::add);
		return a;
	}

	private JsonObject find(String name, String id, String refusal) throws Refused {
		JsonObject o = all(name).filter(x -> id(x).equals(id)).findFirst().orElse(null);
		if (o == null) {
			throw new Refused(refusal);
		}
		return o;
	}

	private JsonObject broker(String id) {
		return all("brokers").filter(b -> id(b).equals(id)).findFirst().orElse(null);
	}

	private static String id(JsonObject o) {
		return str(o, "Id");
	}

	private static String str(JsonObject o, String k) {
		return o == null || !o.has(k) || o.get(k).isJsonNull() ? null : o.get(k).getAsString();
	}

	private static int num(JsonObject o, String k) {
		return o == null || !o.has(k) || o.get(k).isJsonNull() ? 0 : o.get(k).getAsInt();
	}

	private static JsonObject copy(JsonObject o, String... drop) {
		JsonObject c = o.deepCopy();
		for (String k : drop) {
			c.remove(k);
		}
		return c;
	}

	private static JsonObject pager(Req r, Stream<JsonObject> s) throws Refused {
		List<JsonObject> items = s.collect(Collectors.toList());
		int cp = Math.max(1, r.num("Cp", 1)), ps = Math.max(1, r.num("Ps", 20));
		JsonObject p = new JsonObject();
		p.add("List", array(items.stream().skip((long) (cp - 1) * ps).limit(ps)));
		p.addProperty("Cp", cp);
		p.addProperty("Pc", Math.max(1, (items.size() + ps - 1) / ps));
		return p;
	}

	private static String now() {
		return new SimpleDateFormat(DATE).format(new Date());
	}

	private static String newId(String prefix) {
		return prefix + UUID.randomUUID().toString().replace("-", "").substring(0, 10);
	}

	private static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void checkPassword(JsonObject b, String sent, String refusal) throws Refused {
		if (sent == null || !md5(sent).equalsIgnoreCase(str(b, "Pwd"))) {
			throw new Refused(refusal);
		}
	}

	// ---- brokers ----

	private JsonElement login(Req r) throws Refused {
		String account = r.get("account");
		JsonObject b = all("brokers").filter(x -> str(x, "An").equals(account)).findFirst().orElse(null);
		if (b == null) {
			throw new Refused("用户名或密码错误");
		}
		checkPassword(b, r.get("password"), "用户名或密码错误");
		if (num(b, "Del") == 1) {
			throw new Refused("该账号已停用");
		}
		sessions.remove(r.sid);
		String sid = UUID.randomUUID().toString(), token = newId("T");
		sessions.put(sid, new String[] {id(b), token});
		r.setCookie = COOKIE + "=" + sid + "; Path=/";
		b.addProperty("Lt", now());
		JsonObject o = new JsonObject();
		o.addProperty("Account", str(b, "An"));
		o.addProperty("BrokerId", id(b));
		o.addProperty("Name", str(b, "Na"));
		o.addProperty("IconUrl", str(b, "Icon"));
		o.addProperty("FileToken", token);
		o.add("Department", b.get("Dep"));
		o.add("Roles", b.get("Ro"));
		return o;
	}

	private boolean online(JsonObject b) {
		return num(b, "Ol") == 1 || sessions.values().stream().anyMatch(s -> s[0].equals(id(b)));
	}

	private JsonObject brokerInfo(JsonObject b) {
		JsonObject o = copy(b, "Pwd", "Remind", "Sp", "Fsp");
		o.addProperty("Ol", online(b) ? 1 : 0);
		o.addProperty("Sr", all("demands").filter(d -> id(b).equals(str(d, "Bid")) && str(d, "Ki").startsWith("For")).count());
		o.addProperty("Br", all("demands").filter(d -> id(b).equals(str(d, "Bid")) && str(d, "Ki").startsWith("To")).count());
		return o;
	}

	private JsonObject addressBook(JsonObject b) {
		JsonObject o = new JsonObject();
		for (String k : new String[] {"Id", "Na", "Fsp", "Sp", "Icon", "Dep", "Ro"}) {
			o.add(k, b.get(k));
		}
		return o;
	}

	private JsonElement messageRemind(Req r) {
		JsonObject o = r.me.has("Remind") ? r.me.getAsJsonObject("Remind").deepCopy() : new JsonObject();
		o.add("UpdateUser", data.get("UpdateUser"));
		return o;
	}

	private JsonElement version() {
		JsonObject v = data.getAsJsonObject("version").deepCopy();
		String url = str(v, "Url");
		if (url != null && !url.startsWith("http")) {
			v.addProperty("Url", getBaseUrl() + url);
		}
		return v;
	}

	// ---- new houses and reports ----

	private JsonElement houseRepository(Req r) throws Refused {
		String kw = r.get("Kw");
		int cid = r.num("Cid", 0), lp = r.num("Lp", 0);
		return pager(r, all("repository").filter(h -> (kw == null || str(h, "Pn").contains(kw)) && (cid == 0 || num(h, "Cid") == cid)
				&& (lp != 1 || all("newHouses").anyMatch(n -> id(n).equals(id(h))))));
	}

	private JsonElement newHouseFollow(Req r) throws Refused {
		String id = r.get("Id");
		return all("newHouses").flatMap(n -> objects(n.getAsJsonArray("Fl"))).filter(f -> id(f).equals(id)).findFirst()
				.orElseThrow(() -> new Refused("动态不存在"));
	}

	private JsonObject projectOf(JsonObject report) {
		return all("newHouses").filter(n -> id(n).equals(str(report, "Nid"))).findFirst().orElse(new JsonObject());
	}

	private static boolean manages(JsonObject project, JsonObject me) {
		return project.has("Mgr") && StreamSupport.stream(project.getAsJsonArray("Mgr").spliterator(), false).anyMatch(m -> m.getAsString().equals(id(me)));
	}

	private JsonObject report(JsonObject p, JsonObject me) {
		JsonObject project = projectOf(p);
		JsonObject o = copy(p, "Follows");
		o.addProperty("Pn", str(project, "Pn"));
		o.addProperty("Fc", p.getAsJsonArray("Follows").size());
		o.addProperty("Iszc", manages(project, me) ? 1 : 0);
		JsonArray db = new JsonArray();
		List<String> ids = new ArrayList<>(Collections.singletonList(str(p, "Bid")));
		if (project.has("Mgr")) {
			project.getAsJsonArray("Mgr").forEach(m -> ids.add(m.getAsString()));
		}
		for (int i = 0; i < ids.size(); i++) {
			JsonObject b = broker(ids.get(i));
			if (b != null) {
				JsonObject d = new JsonObject();
				for (String k : new String[] {"Id", "Na", "Icon", "Tel1"}) {
					d.add(k, b.get(k));
				}
				d.addProperty("Ty", i == 0 ? "报备人" : "驻场");
				db.add(d);
			}
		}
		o.add("Db", db);
		return o;
	}

	private JsonElement addReport(Req r) throws Refused {
		JsonObject project = find("newHouses", r.get("Id"), "楼盘不存在");
		if (num(project, "Ce") != 1) {
			throw new Refused("该楼盘暂不接受报备");
		}
		JsonObject p = new JsonObject();
		p.addProperty("Id", newId("rp"));
		p.addProperty("Nid", id(project));
		p.addProperty("Bid", id(r.me));
		p.addProperty("Name", r.need("Name", "请输入客户姓名"));
		p.addProperty("Tel", r.need("Phone", "请输入客户电话"));
		p.addProperty("Re", r.get("Re") == null ? "" : r.get("Re"));
		p.addProperty("Sta", 0);
		p.addProperty("Ver", 1);
		p.addProperty("Ct", now());
		p.addProperty("Ut", now());
		p.add("Pic", new JsonArray());
		p.add("Log", new JsonArray());
		p.getAsJsonArray("Log").add(now() + " " + str(r.me, "Na") + " 提交报备");
		p.add("Follows", new JsonArray());
		coll("reports").add(p);
		return report(p, r.me);
	}

	private JsonElement editReport(Req r) throws Refused {
		JsonObject p = find("reports", r.get("Id"), "报备不存在");
		if (!manages(projectOf(p), r.me)) {
			throw new Refused("您没有审核该报备的权限");
		}
		if (!String.valueOf(num(p, "Ver")).equals(r.get("Ver"))) {
			throw new Refused("报备已被修改，请刷新后再试");
		}
		int sid = r.num("Sid", -1);
		String status = all("commonDict").filter(d -> "NewHouseStatus".equals(str(d, "Ty")) && num(d, "Key") == sid)
				.map(d -> str(d, "Value")).findFirst().orElseThrow(() -> new Refused("审核状态无效"));
		JsonArray pics = new JsonArray();
		for (String pid : r.all("Pid")) {
			if (!pid.equals("null")) {
				pics.add(Stream.concat(objects(p.getAsJsonArray("Pic")), all("uploads")).filter(x -> id(x).equals(pid)).findFirst()
						.map(x -> copy(x, "Bid", "Ct")).orElseThrow(() -> new Refused("图片不存在")));
			}
		}
		p.addProperty("Sta", sid);
		p.add("Pic", pics);
		p.addProperty("Ver", num(p, "Ver") + 1);
		p.addProperty("Ut", now());
		p.getAsJsonArray("Log").add(now() + " " + str(r.me, "Na") + " 审核：" + status + "，附件" + pics.size() + "张");
		return report(p, r.me);
	}

	private JsonObject follow(JsonObject f, JsonObject report) {
		JsonObject o = f.deepCopy();
		o.addProperty("Did", id(report));
		o.addProperty("Na", str(broker(str(f, "Bid")), "Na"));
		return o;
	}

	private JsonElement addFollow(Req r) throws Refused {
		JsonObject p = find("reports", r.get("Id"), "报备不存在");
		JsonObject f = new JsonObject();
		f.addProperty("Id", newId("cf"));
		f.addProperty("Bid", id(r.me));
		f.addProperty("Con", r.need("Con", "请输入跟进内容"));
		f.addProperty("Pl", r.get("Pl") == null ? "" : r.get("Pl"));
		f.addProperty("Ad", r.get("Ad") == null ? "" : r.get("Ad"));
		f.addProperty("Lat", r.dbl("Lat"));
		f.addProperty("Lng", r.dbl("Lng"));
		f.addProperty("Ct", now());
		p.getAsJsonArray("Follows").add(f);
		p.addProperty("Ut", now());
		return follow(f, p);
	}

	// ---- uploads ----

	private void checkUpload(Req r) throws Refused {
		if (!r.token.equals(r.get("Token"))) {
			throw new Refused("上传凭证无效，请重新登录");
		}
		if (r.files.isEmpty()) {
			throw new Refused("没有上传的文件");
		}
	}

	private static String ext(String fileName) {
		int dot = fileName.lastIndexOf('.');
		return dot < 0 ? ".jpg" : fileName.substring(dot).toLowerCase();
	}

	private JsonElement uploadPhotos(Req r) throws Refused {
		checkUpload(r);
		JsonArray ids = new JsonArray();
		for (int i = 0; i < r.files.size(); i++) {
			JsonObject u = new JsonObject();
			u.addProperty("Id", newId("p"));
			u.addProperty("Pic", "upload/photo/" + id(u) + ext(r.fileNames.get(i)));
			u.addProperty("Bid", id(r.me));
			u.addProperty("Ct", now());
			files.put(str(u, "Pic"), r.files.get(i));
			coll("uploads").add(u);
			ids.add(id(u));
		}
		return ids;
	}

	private JsonElement uploadIcon(Req r) throws Refused {
		checkUpload(r);
		if (r.get("Uid") != null && !r.get("Uid").equals(id(r.me))) {
			throw new Refused("只能修改自己的头像");
		}
		String path = "upload/icon/" + newId(id(r.me) + "_") + ext(r.fileNames.get(0));
		files.put(path, r.files.get(0));
		r.me.addProperty("Icon", path);
		data.addProperty("UpdateUser", now());
		JsonObject o = new JsonObject();
		o.addProperty("Pic", path);
		return o;
	}

	// ---- chat ----

	private JsonElement chatList(Req r) throws Refused {
		String lt = null;
		if (r.get("Lt") != null) {
			try {
				lt = new SimpleDateFormat(DATE).format(new SimpleDateFormat(DATE).parse(r.get("Lt")));
			} catch (ParseException e) {
				throw new Refused("时间格式错误");
			}
		}
		String after = lt, me = id(r.me);
		return array(all("chats").filter(m -> (me.equals(str(m, "Se")) || me.equals(str(m, "Re"))) && (after == null || str(m, "St").compareTo(after) > 0))
				.sorted(Comparator.comparing(m -> str(m, "St"))).limit(r.num("C", Integer.MAX_VALUE)));
	}

	private JsonElement sendChat(Req r) throws Refused {
		if (broker(r.get("Re")) == null) {
			throw new Refused("接收人不存在");
		}
		JsonObject m = new JsonObject();
		m.addProperty("Id", newId("c"));
		m.addProperty("Se", id(r.me));
		m.addProperty("Re", r.get("Re"));
		m.addProperty("Con", r.need("Con", "消息内容不能为空"));
		m.addProperty("St", now());
		m.addProperty("Isr", 0);
		m.addProperty("Status", 1);
		coll("chats").add(m);
		return m;
	}

	// ---- groups ----

	private static int role(JsonObject group, String brokerId) {
		return objects(group.getAsJsonArray("Members")).filter(m -> id(m).equals(brokerId)).map(m -> num(m, "WgRo")).findFirst().orElse(-1);
	}

	private static JsonObject memberOf(JsonObject group, String brokerId) throws Refused {
		return objects(group.getAsJsonArray("Members")).filter(m -> id(m).equals(brokerId)).findFirst().orElseThrow(() -> new Refused("该成员不在群中"));
	}

	private JsonObject groupToAdmin(Req r) throws Refused {
		JsonObject g = find("groups", r.get("Id"), "群组不存在");
		if (role(g, id(r.me)) < 1) {
			throw new Refused("您没有管理该群的权限");
		}
		return g;
	}

	private JsonElement inviteGroup(Req r) throws Refused {
		JsonObject g = find("groups", r.get("Id"), "群组不存在");
		if (role(g, id(r.me)) < 0) {
			throw new Refused("您不是该群成员");
		}
		if (r.all("Ids").isEmpty()) {
			throw new Refused("请选择要邀请的人");
		}
		for (String id : r.all("Ids")) {
			if (broker(id) != null && role(g, id) < 0) {
				JsonObject m = new JsonObject();
				m.addProperty("Id", id);
				m.addProperty("WgRo", 0);
				g.getAsJsonArray("Members").add(m);
			}
		}
		return null;
	}

	// ---- demands ----

	/** Sort keys by Sf code for each kind group, as the app's All*Sort lists label them; "-" = descending, Up = Pr/Ar */
	private static final Map<String, String[]> SORTS = Map.of(
			"ForSale", new String[] {null, null, null, "Ar", "-Ar", "Up", "-Up", "Pr", "-Pr", "Ut", "-Ut"},
			"ForRent", new String[] {null, null, null, "Ar", "-Ar", "Pr", "-Pr", null, null, null, null, "-Ut", "Ut"},
			"ToBuy", new String[] {null, null, null, "Pr", "-Pr", null, null, "Ar", "-Ar", null, null, "-Ut", "Ut"},
			"ToRent", new String[] {null, null, null, "Pr", "-Pr", null, null, null, null, "Ar", "-Ar", null, null, "-Ut", "Ut"});

	private JsonElement demands(Req r, String kind) throws Refused {
		String bid = r.get("Bid");
		int st = r.num("St", Integer.MIN_VALUE);
		String[] sorts = SORTS.get(kind.replaceAll("(House|Shop|Office)$", ""));
		int sf = r.num("Sf", 0);
		String key = sf > 0 && sf < sorts.length && sorts[sf] != null ? sorts[sf] : "-Ut";
		String field = key.replace("-", "");
		Comparator<JsonObject> by = field.equals("Ut") ? Comparator.comparing((JsonObject d) -> String.valueOf(str(d, "Ut")))
				: Comparator.comparingDouble((JsonObject d) -> field.equals("Up") ? dbl(d, "Pr") / dbl(d, "Ar") : dbl(d, field));
		return pager(r, all("demands").filter(d -> kind.equals(str(d, "Ki")) && (bid == null || bid.equals(str(d, "Bid")))
				&& (st == Integer.MIN_VALUE || num(d, "St") == st)).sorted(key.startsWith("-") ? by.reversed() : by));
	}

	private static double dbl(JsonObject o, String k) {
		return o == null || !o.has(k) || o.get(k).isJsonNull() ? 0 : o.get(k).getAsDouble();
	}
}
