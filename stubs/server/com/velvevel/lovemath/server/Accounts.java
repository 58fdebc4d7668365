package com.velvevel.lovemath.server;

import static com.velvevel.lovemath.server.MathServer.obj;
import static com.velvevel.lovemath.server.MathServer.refuse;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 后端替换（backend replacement）的账号部分：游客、登录、第三方登录、注册、验证码、资料、绑定、密码、头像、
 * 地区与学校、教材版本、意见反馈。用户和会话只在内存里。
 */
class Accounts {

	/** 会话无效时的回答 */
	static final Map<String, Object> NO_SESSION = refuse(2, "登录已失效，请重新登录");
	private static final String NAME_RULE = "[A-Za-z][A-Za-z0-9]{5,15}";
	private static final String DEFAULT_HEAD = "http://img.service.example/head/default.png";

	/** 一个用户（游客也是） */
	static final class User {
		final String uid;
		boolean visitor;
		String name, password, nickname, mobile, email, qq, weibo, phase, headurl = DEFAULT_HEAD;
		Integer gender, grade, school, material;
		Long province, city, county;
		/** 当前学科：1 初中、4 高中、5 小学（主页的 subjectid 和学段给出） */
		int subject = 1;
		final List<Learning.Answer> answers = new ArrayList<Learning.Answer>();
		Learning.Quiz quiz;

		User(String uid) {
			this.uid = uid;
		}

		String displayName() {
			return nickname != null ? nickname : name != null ? name : "游客";
		}
	}

	final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, String> sessions = new HashMap<String, String>();
	/** 找回密码时给出、验证码通过后才生效的会话 */
	private final Map<String, String> pending = new HashMap<String, String>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, String> sentCodes = new HashMap<String, String>();
	private final Map<String, byte[]> images = new HashMap<String, byte[]>();
	final List<String> feedback = new ArrayList<String>();
	private final JsonObject data;
	private final SecureRandom random = new SecureRandom();
	private int nextUid = 10001;

	Accounts(JsonObject data) {
		this.data = data;
		for (JsonElement e : data.getAsJsonArray("users")) {
			JsonObject o = e.getAsJsonObject();
			User u = newUser(false);
			u.name = o.get("name").getAsString();
			u.password = o.get("password").getAsString();
			u.nickname = o.get("nickname").getAsString();
			u.mobile = o.get("mobile").getAsString();
			u.phase = o.get("phase").getAsString();
			u.subject = subjectOfPhase(u.phase);
			u.grade = o.get("grade").getAsInt();
			u.gender = o.get("gender").getAsInt();
		}
	}

	String lastCode(String mobile) {
		return sentCodes.get(mobile);
	}

	/** 会话（sid 与 uid 相符）的用户，无效时 null */
	User auth(MathServer.Request q) {
		String uid = sessions.get(q.get("sid"));
		return uid != null && uid.equals(q.get("uid")) ? users.get(uid) : null;
	}

	User byName(String name) {
		for (User u : users.values()) {
			if (name.equals(u.name)) {
				return u;
			}
		}
		return null;
	}

	Object handle(MathServer.Request q) {
		switch (q.path) {
		case "/detector/view/loveMath/visitor":
			User v = newUser(true);
			return obj("recode", 0, "sessionid", newSession(v), "uid", v.uid, "usertypes", "0");
		case "/detector/api/submit/login":
			User u = byLogin(q.get("username"));
			if (u == null || !q.get("password").equals(u.password)) {
				return refuse(1, "用户名或密码错误");
			}
			return login(u, newSession(u));
		case "/detector/QQLogin":
		case "/detector/WeiboLogin":
			return thirdLogin(q, q.path.equals("/detector/QQLogin"));
		case "/detector/loveMath/submit/register":
			return register(q);
		case "/detector/api/submit/sendvalidatecode":
			return sendCode(q);
		case "/detector/api/submit/SMSecode":
			return findPassword(q);
		case "/detector/api/submit/validatecode":
			return validateCode(q);
		case "/detector/api/view/getprovinces":
			return places(data.getAsJsonArray("areas"), "provinces");
		case "/detector/api/view/getcities":
			JsonObject p = find(data.getAsJsonArray("areas"), q.get("province"));
			return places(p == null ? null : p.getAsJsonArray("cities"), "cities");
		case "/detector/api/view/getcounties":
			JsonObject c = findCity(q.get("city"));
			return places(c == null ? null : c.getAsJsonArray("counties"), "counties");
		case "/detector/api/view/getschools":
			JsonObject county = findCounty(q.get("county"));
			return places(county == null ? null : county.getAsJsonArray("schools"), "school");
		case "/detector/api/view/getmateriallist":
			return materials(q.get("subject"), q.get("phase"));
		case "/detector/api/submit/feedback":
			String text = decodeBase64(q.get("content"));
			if (text.trim().isEmpty()) {
				return refuse(1, "反馈内容不能为空");
			}
			// Feedback is only kept in this list and printed to standard output; it is not passed
			// on to any service.
			feedback.add(text);
			System.out.println("MathServer: 意见反馈（uid " + q.get("uid") + "）：" + text);
			return obj("recode", 0);
		default:
			if (q.path.startsWith("/head/")) {
				byte[] img = images.get(q.path);
				return img != null ? new MathServer.Reply(200, img[0] == (byte) 0x89 ? "image/png" : "image/jpeg", img)
						: q.path.equals("/head/default.png") ? MathServer.png(0x03A9F4) : null;
			}
			return userRequest(q);
		}
	}

	/** 要有效会话的请求 */
	private Object userRequest(MathServer.Request q) {
		User u;
		switch (q.path) {
		case "/detector/api/view/s/getuserinfo":
		case "/detector/api/submit/s/updateuserinfo":
		case "/detector/api/submit/updatenickname":
		case "/detector/api/submit/emailbinding":
		case "/detector/api/submit/QQbinding":
		case "/detector/api/submit/Weibobinding":
		case "/detector/api/submit/validatepassword":
		case "/detector/api/submit/updatepassword":
		case "/detector/api/submit/modifypassword":
		case "/detector/loveMath/submit/headimage":
		case "/detector/api/submit/s/updateMaterial":
			u = auth(q);
			if (u == null) {
				return NO_SESSION;
			}
			break;
		default:
			return null;
		}
		switch (q.path) {
		case "/detector/api/view/s/getuserinfo":
			return login(u, q.get("sid"));
		case "/detector/api/submit/s/updateuserinfo":
			return updateUserInfo(u, q);
		case "/detector/api/submit/updatenickname":
			String nickname = decodeBase64(q.get("username")).trim();
			if (nickname.isEmpty()) {
				return refuse(1, "昵称不能为空");
			}
			u.nickname = nickname;
			return obj("recode", 0);
		case "/detector/api/submit/emailbinding":
			String email = q.get("email");
			if (!email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
				return refuse(1, "邮箱格式不正确");
			}
			for (User o : users.values()) {
				if (o != u && email.equalsIgnoreCase(o.email)) {
					return refuse(1, "该邮箱已绑定其他有谱账号");
				}
			}
			u.email = email;
			return obj("recode", 0);
		case "/detector/api/submit/QQbinding":
		case "/detector/api/submit/Weibobinding":
			boolean qq = q.path.endsWith("QQbinding");
			String openid = q.get("openid");
			if (openid.isEmpty()) {
				return refuse(1, "授权失败，请重试");
			}
			User owner = byOpenid(qq, openid);
			if (owner != null && owner != u) {
				return refuse(1, qq ? "该QQ已绑定其他有谱账号" : "该微博已绑定其他有谱账号");
			}
			setOpenid(u, qq, openid);
			return obj("recode", 0, "headurl", u.headurl);
		case "/detector/api/submit/validatepassword":
			if (u.password == null) {
				return refuse(1, "您还没有设置密码");
			}
			return q.get("password").equals(u.password) ? obj("recode", 0) : refuse(1, "原密码错误");
		case "/detector/api/submit/updatepassword":
			return setPassword(u, q.get("password"));
		case "/detector/api/submit/modifypassword":
			if (u.mobile == null || !u.mobile.equals(q.get("mobile"))) {
				return refuse(1, "手机号码与账号不符");
			}
			return setPassword(u, q.get("password"));
		case "/detector/loveMath/submit/headimage":
			if (q.files.isEmpty() || q.files.values().iterator().next().length == 0) {
				return refuse(1, "上传头像失败，请重试");
			}
			byte[] img = q.files.values().iterator().next();
			String path = "/head/" + u.uid + "-" + (images.size() + 1) + (img[0] == (byte) 0x89 ? ".png" : ".jpg");
			// The picture is held only in this in-memory map and handed back by handle under its
			// /head/ path. It is typed PNG when it starts with byte 0x89, and JPEG otherwise.
			images.put(path, img);
			u.headurl = "http://img.service.example" + path;
			return obj("recode", 0, "headurl", u.headurl);
		default: // updateMaterial
			for (JsonElement e : materialList(q.get("subject"), q.get("phase"))) {
				if (e.getAsJsonObject().get("id").getAsString().equals(q.get("material"))) {
					u.material = e.getAsJsonObject().get("id").getAsInt();
					return obj("recode", 0);
				}
			}
			return refuse(1, "没有这个教材版本");
		}
	}

	private User newUser(boolean visitor) {
		User u = new User("" + nextUid++);
		u.visitor = visitor;
		users.put(u.uid, u);
		return u;
	}

	private String newSession(User u) {
		String sid = newId();
		sessions.put(sid, u.uid);
		return sid;
	}

	private String newId() {
		return String.format("%016x%016x", random.nextLong(), random.nextLong());
	}

	/** LoginUserBean / StudentInfoBean 的回答：会话和完整的 userinfo */
	private Map<String, Object> login(User u, String sid) {
		return obj("recode", 0, "sessionid", sid, "uid", u.uid, "userinfo", userinfo(u));
	}

	private Map<String, Object> userinfo(User u) {
		String materialName = "";
		for (JsonElement e : materialList("" + u.subject, "")) {
			if (u.material != null && e.getAsJsonObject().get("id").getAsInt() == u.material) {
				materialName = e.getAsJsonObject().get("name").getAsString();
			}
		}
		// qqbobinding、Weibobinding：1 为未绑定；password：1 为还没设密码
		return obj("uid", u.uid, "type", u.visitor ? 0 : 1, "youpuid", u.name, "name", u.name, "nickname", u.nickname,
				"headurl", u.headurl, "mobile", u.mobile, "email", u.email, "qqbobinding", u.qq == null ? 1 : 0,
				"Weibobinding", u.weibo == null ? 1 : 0, "password", u.password == null ? 1 : 0, "phase", u.phase,
				"grade", u.grade, "gender", u.gender, "provice", u.province, "city", u.city, "county", u.county,
				"school", u.school, "math", obj("id", u.material == null ? 0 : u.material, "name", materialName));
	}

	private Object thirdLogin(MathServer.Request q, boolean qq) {
		String openid = q.get("openid");
		if (openid.isEmpty() || q.get("access_token").isEmpty()) {
			return refuse(1, qq ? "QQ登录失败！" : "新浪微博登录失败！");
		}
		User u = byOpenid(qq, openid);
		if (u == null) {
			u = newUser(false);
			u.nickname = qq ? "QQ用户" : "微博用户";
			setOpenid(u, qq, openid);
		}
		return login(u, newSession(u));
	}

	/** 绑定了这个 QQ（或微博）openid 的用户；一个 openid 只属于一个用户 */
	private User byOpenid(boolean qq, String openid) {
		for (User u : users.values()) {
			if (openid.equals(qq ? u.qq : u.weibo)) {
				return u;
			}
		}
		return null;
	}

	private static void setOpenid(User u, boolean qq, String openid) {
		if (qq) {
			u.qq = openid;
		} else {
			u.weibo = openid;
		}
	}

	/** 注册：带着有效的游客 uid 和 sid 时，这个游客变成这个有名字的用户（答题记录留着） */
	private Object register(MathServer.Request q) {
		String name = q.get("username"), password = q.get("password");
		if (!name.matches(NAME_RULE)) {
			return refuse(1, "请使用以字母开头的6-16位字符数字组合");
		}
		if (!password.matches("\\S{6,16}")) {
			return refuse(1, "请输入6~16位密码：支持字母、数字和字符符号");
		}
		if (byName(name) != null) {
			return refuse(1, "该有谱账号已被注册");
		}
		User u = auth(q);
		if (u == null || !u.visitor) {
			u = newUser(false);
		}
		u.visitor = false;
		u.name = name;
		u.password = password;
		return obj("recode", 0);
	}

	private Object sendCode(MathServer.Request q) {
		User u = auth(q);
		if (u == null) {
			return NO_SESSION;
		}
		String mobile = q.get("mobile");
		if (!mobile.matches("1\\d{10}")) {
			return refuse(1, "手机号码格式不正确");
		}
		User owner = byMobile(mobile);
		if (owner != null && owner != u) {
			return refuse(1, "该手机号已绑定其他有谱账号");
		}
		sendTo(mobile);
		return obj("recode", 0);
	}

	/** 找回密码：给这个手机号的用户一个会话（验证码通过后才生效）并发验证码 */
	private Object findPassword(MathServer.Request q) {
		String mobile = q.get("mobile");
		if (!mobile.matches("1\\d{10}")) {
			return refuse(1, "手机号码格式不正确");
		}
		User owner = byMobile(mobile);
		if (owner == null) {
			return refuse(1, "该手机号没有绑定有谱账号");
		}
		String sid = newId();
		pending.put(sid, owner.uid);
		sendTo(mobile);
		return obj("recode", 0, "sessionid", sid, "uid", owner.uid);
	}

	private Object validateCode(MathServer.Request q) {
		String sid = q.get("sid"), mobile = q.get("mobile");
		User u = auth(q);
		boolean waiting = u == null && q.get("uid").equals(pending.get(sid));
		if (waiting) {
			u = users.get(q.get("uid"));
		}
		if (u == null) {
			return NO_SESSION;
		}
		String code = codes.get(mobile);
		if (code == null) {
			return refuse(1, "验证码已过期，请重新获取！");
		}
		if (!code.equals(q.get("validatecode"))) {
			return refuse(1, "验证码错误");
		}
		User owner = byMobile(mobile);
		if (owner != null && owner != u) {
			return refuse(1, "该手机号已绑定其他有谱账号");
		}
		codes.remove(mobile);
		if (waiting) {
			pending.remove(sid);
			sessions.put(sid, u.uid);
		}
		u.mobile = mobile;
		return obj("recode", 0);
	}

	private void sendTo(String mobile) {
		// No text message goes out, where the live service texts the code to the phone. Here the
		// six-digit code is printed and kept in two maps: codes, which validateCode checks and
		// clears once accepted, and sentCodes, which lastCode reads. A code never times out here.
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(mobile, code);
		sentCodes.put(mobile, code);
		System.out.println("MathServer: 发往 " + mobile + " 的验证码：" + code);
	}

	/** 登录名：有谱账号、手机号或邮箱（RegexpUtil.checkLoginName 都收） */
	private User byLogin(String login) {
		for (User u : users.values()) {
			if (login.equals(u.name) || login.equals(u.mobile) || login.equalsIgnoreCase(u.email)) {
				return u;
			}
		}
		return null;
	}

	private User byMobile(String mobile) {
		for (User u : users.values()) {
			if (mobile.equals(u.mobile)) {
				return u;
			}
		}
		return null;
	}

	/**
	 * 更新资料：空的参数不改。手机号只由验证码绑定、邮箱只由 emailbinding 绑定，这里不改；
	 * username 只在还没有有谱账号时设为账号。
	 */
	private Object updateUserInfo(User u, MathServer.Request q) {
		String name = q.get("username");
		if (u.name == null && !name.isEmpty()) {
			if (!name.matches(NAME_RULE)) {
				return refuse(1, "请使用以字母开头的6-16位字符数字组合");
			}
			if (byName(name) != null) {
				return refuse(1, "该有谱账号已被注册");
			}
			u.name = name;
			u.visitor = false;
		}
		u.gender = number(q.get("gender"), u.gender);
		u.grade = number(q.get("grade"), u.grade);
		if (!q.get("phase").isEmpty()) {
			u.phase = q.get("phase");
			u.subject = subjectOfPhase(u.phase);
		}
		if (!q.get("province").isEmpty()) {
			u.province = Long.valueOf(q.get("province"));
		}
		if (!q.get("city").isEmpty()) {
			u.city = Long.valueOf(q.get("city"));
		}
		if (!q.get("county").isEmpty()) {
			u.county = Long.valueOf(q.get("county"));
		}
		u.school = number(q.get("school"), u.school);
		JsonObject county = u.county == null ? null : findCounty("" + u.county);
		if (u.school != null && (county == null || find(county.getAsJsonArray("schools"), "" + u.school) == null)) {
			u.school = null;
		}
		Integer math = number(q.get("math"), null);
		if (math != null && math != 0) {
			u.material = math;
		}
		return login(u, q.get("sid"));
	}

	private Object setPassword(User u, String password) {
		if (!password.matches("\\S{6,16}")) {
			return refuse(1, "请输入6~16位密码：支持字母、数字和字符符号");
		}
		u.password = password;
		return obj("recode", 0);
	}

	static int subjectOfPhase(String phase) {
		return phase.equals("6") || phase.equals("7") ? 5 : phase.equals("3") || phase.equals("4") || phase.equals("5") ? 4 : 1;
	}

	private static Integer number(String s, Integer old) {
		return s.matches("-?\\d+") ? Integer.valueOf(s) : old;
	}

	/** 地区和学校的数组：id 和名字（键由调用方给出） */
	private static Object places(com.google.gson.JsonArray list, String key) {
		List<Object> out = new ArrayList<Object>();
		if (list != null) {
			for (JsonElement e : list) {
				out.add(obj("id", e.getAsJsonObject().get("id").getAsLong(), key, e.getAsJsonObject().get("name").getAsString()));
			}
		}
		return out;
	}

	private static JsonObject find(com.google.gson.JsonArray list, String id) {
		for (JsonElement e : list) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonObject findCity(String id) {
		for (JsonElement p : data.getAsJsonArray("areas")) {
			JsonObject c = find(p.getAsJsonObject().getAsJsonArray("cities"), id);
			if (c != null) {
				return c;
			}
		}
		return null;
	}

	private JsonObject findCounty(String id) {
		for (JsonElement p : data.getAsJsonArray("areas")) {
			for (JsonElement c : p.getAsJsonObject().getAsJsonArray("cities")) {
				JsonObject county = find(c.getAsJsonObject().getAsJsonArray("counties"), id);
				if (county != null) {
					return county;
				}
			}
		}
		return null;
	}

	/** 学科（subject，没有时由学段 phase 定）的教材版本 */
	private com.google.gson.JsonArray materialList(String subject, String phase) {
		String s = subject.isEmpty() ? "" + subjectOfPhase(phase) : subject;
		JsonObject all = data.getAsJsonObject("materials");
		return all.has(s) ? all.getAsJsonArray(s) : new com.google.gson.JsonArray();
	}

	private Object materials(String subject, String phase) {
		List<Object> out = new ArrayList<Object>();
		for (JsonElement e : materialList(subject, phase)) {
			out.add(obj("id", e.getAsJsonObject().get("id").getAsInt(), "name", e.getAsJsonObject().get("name").getAsString()));
		}
		return out;
	}

	/** 应用把文字按 Base64 放进查询串；+ 可能成了空格 */
	private static String decodeBase64(String s) {
		try {
			return new String(Base64.getMimeDecoder().decode(s.replace(' ', '+')), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return "";
		}
	}
}
