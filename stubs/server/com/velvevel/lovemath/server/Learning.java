package com.velvevel.lovemath.server;

import static com.velvevel.lovemath.server.MathServer.obj;
import static com.velvevel.lovemath.server.MathServer.refuse;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 后端替换（backend replacement）的学习部分：章节列表、知识点图、测试（出题、判题、结束）、错题、星图，
 * 以及综合评价和排行榜。都从数据文件的内容和每个用户的答题记录算出。
 * 知识点的掌握程度 grade：0 未测，否则按每道题最近一次的回答里答对的比例 1 + 3×对/答（1 到 4）；星数 grade − 1。
 */
class Learning {

	/** 知识树的一个节点：1 学科、2 模块、3 章、4 节、5 知识点 */
	static final class Node {
		int id, level, chapter;
		String name, analysis, comment;
		Node parent;
		final List<Node> children = new ArrayList<Node>();
		final List<Question> questions = new ArrayList<Question>();
	}

	static final class Question {
		long id;
		Node point;
		String text, explain;
		final List<String> answers = new ArrayList<String>();
		int right, time;

		long answerId(int i) {
			return id * 10 + i + 1;
		}
	}

	/** 一次回答 */
	static final class Answer {
		final Question question;
		final long answer;
		final boolean right;
		final int spent;
		final long time;

		Answer(Question question, int chosen, int spent, long time) {
			this.question = question;
			this.answer = question.answerId(chosen);
			this.right = chosen == question.right;
			this.spent = spent;
			this.time = time;
		}
	}

	/** 一次测试：范围内知识点的全部题目，按顺序出 */
	static final class Quiz {
		final Node scope;
		final List<Question> questions = new ArrayList<Question>();
		final Map<Node, Integer> before = new HashMap<Node, Integer>();
		int next;

		Quiz(Node scope) {
			this.scope = scope;
		}
	}

	private final Map<Integer, Node> nodes = new LinkedHashMap<Integer, Node>();
	private final Accounts accounts;

	Learning(JsonObject data, Accounts accounts) {
		this.accounts = accounts;
		Map<Node, Integer> units = new HashMap<Node, Integer>();
		for (JsonElement e : data.getAsJsonArray("nodes")) {
			JsonObject o = e.getAsJsonObject();
			Node n = new Node();
			n.id = o.get("id").getAsInt();
			n.name = o.get("name").getAsString();
			n.parent = nodes.get(o.get("parent").getAsInt());
			n.level = n.parent == null ? 1 : n.parent.level + 1;
			if (n.parent != null) {
				n.parent.children.add(n);
				n.chapter = n.parent.children.size();
			}
			if (n.level == 3) {
				n.chapter = units.merge(n.parent.parent, 1, Integer::sum);
			}
			if (o.has("questions")) {
				n.analysis = o.get("analysis").getAsString();
				n.comment = o.get("comment").getAsString();
				for (JsonElement qe : o.getAsJsonArray("questions")) {
					JsonObject qo = qe.getAsJsonObject();
					Question q = new Question();
					q.id = n.id * 10L + n.questions.size() + 1;
					q.point = n;
					q.text = qo.get("text").getAsString();
					q.explain = qo.get("explain").getAsString();
					q.right = qo.get("right").getAsInt();
					q.time = qo.get("time").getAsInt();
					for (JsonElement a : qo.getAsJsonArray("answers")) {
						q.answers.add(a.getAsString());
					}
					n.questions.add(q);
				}
			}
			nodes.put(n.id, n);
		}
		// 种子用户的答题记录："知识点id": "101" 按题目顺序，1 答对、0 答错
		for (JsonElement e : data.getAsJsonArray("users")) {
			JsonObject o = e.getAsJsonObject();
			Accounts.User u = accounts.byName(o.get("name").getAsString());
			for (Map.Entry<String, JsonElement> a : o.getAsJsonObject("answers").entrySet()) {
				Node p = nodes.get(Integer.valueOf(a.getKey()));
				String marks = a.getValue().getAsString();
				for (int i = 0; i < marks.length(); i++) {
					Question q = p.questions.get(i);
					int chosen = marks.charAt(i) == '1' ? q.right : (q.right + 1) % q.answers.size();
					// Seeded answers get a fixed spent time of a third of the question's limit and
					// the load time as their timestamp. So they fall in the week the server
					// started and show that time in wrongQuestion.
					u.answers.add(new Answer(q, chosen, q.time / 3, now()));
				}
			}
		}
	}

	Object handle(MathServer.Request q) {
		switch (q.path) {
		case "/detector/view/loveMath/getunitList":
		case "/detector/view/loveMath/getpointmap":
		case "/detector/api/view/s/v4/getquestion":
		case "/detector/api/submit/s/submitanswer":
		case "/detector/api/submit/s/quizfinish":
		case "/detector/api/view/s/v4/wrongtopicquestioin":
		case "/detector/view/loveMath/getknowledgeskyMap":
		case "/detector/loveMath/submit/synthesize":
		case "/detector/loveMath/submit/comprehensiveranking":
			Accounts.User u = accounts.auth(q);
			return u == null ? Accounts.NO_SESSION : handle(q, u);
		default:
			return null;
		}
	}

	private Object handle(MathServer.Request q, Accounts.User u) {
		switch (q.path) {
		case "/detector/view/loveMath/getunitList":
			Node root = node(q.get("subjectid"));
			if (root != null && root.level == 1) {
				u.subject = root.id;
			}
			List<Object> units = new ArrayList<Object>();
			for (Node m : nodes.get(u.subject).children) {
				for (Node unit : m.children) {
					units.add(unitJson(u, unit));
				}
			}
			return units;
		case "/detector/view/loveMath/getpointmap":
			Node unit = node(q.get("unitid"));
			if (unit == null || unit.level != 3) {
				return refuse(1, "没有找到这一章");
			}
			List<Object> subunits = new ArrayList<Object>();
			for (Node s : unit.children) {
				List<Object> points = new ArrayList<Object>();
				for (Node p : s.children) {
					int grade = grade(u.answers, p);
					points.add(obj("id", p.id, "name", p.name, "grade", grade, "star", Math.max(grade - 1, 0), "subunitid", s.id));
				}
				subunits.add(obj("chapter", s.chapter, "name", s.name, "star", star(u, s), "startotal", startotal(s), "points", points));
			}
			return obj("recode", 0, "unit", unitJson(u, unit), "subunits", subunits);
		case "/detector/api/view/s/v4/getquestion":
			return question(q, u);
		case "/detector/api/submit/s/submitanswer":
			return submit(q, u);
		case "/detector/api/submit/s/quizfinish":
			Quiz z = u.quiz;
			u.quiz = null;
			List<Object> states = new ArrayList<Object>();
			if (z != null) {
				Set<Node> covered = new LinkedHashSet<Node>();
				for (int i = 0; i < z.next; i++) {
					covered.add(z.questions.get(i).point);
				}
				// siteadv：这次测试里知识点的 grade 升了多少（可为负）
				for (Node p : covered) {
					int grade = grade(u.answers, p);
					states.add(obj("point", "" + p.id, "grade", "" + grade, "siteadv", grade - z.before.get(p)));
				}
			}
			return obj("recode", 0, "pointState", states);
		case "/detector/api/view/s/v4/wrongtopicquestioin":
			return wrongQuestion(q, u);
		case "/detector/view/loveMath/getknowledgeskyMap":
			return skyMap(q, u);
		case "/detector/loveMath/submit/synthesize":
			Map<String, Object> s = evaluate(u, 0);
			s.put("recode", 0);
			s.put("ranking", rank(scores(0), (Float) s.get("score")));
			return s;
		default: // comprehensiveranking
			return ranking(u);
		}
	}

	private Object unitJson(Accounts.User u, Node unit) {
		return obj("id", unit.id, "chapter", unit.chapter, "name", unit.name, "star", star(u, unit), "startotal", startotal(unit));
	}

	/**
	 * 出题：isnewquiz=1 开始这个范围（type 1 章或模块 unitid、2 节 sunitid、3 知识点 pointid）的新测试；
	 * 只有同一范围的测试刚做完一个知识点、还有题时（“继续测试”）接着出。没有题了答 id 0。
	 */
	private Object question(MathServer.Request q, Accounts.User u) {
		String type = q.get("type");
		Node scope = node(type.equals("3") ? q.get("pointid") : type.equals("2") ? q.get("sunitid") : q.get("unitid"));
		Quiz z = u.quiz;
		boolean goOn = z != null && z.scope == scope && z.next > 0 && z.next < z.questions.size()
				&& z.questions.get(z.next - 1).point != z.questions.get(z.next).point;
		if (q.get("isnewquiz").equals("1") && !goOn) {
			z = u.quiz = scope == null ? null : new Quiz(scope);
			if (z != null) {
				for (Node p : points(scope)) {
					z.questions.addAll(p.questions);
					z.before.put(p, grade(u.answers, p));
				}
			}
		}
		if (z == null || z.next >= z.questions.size()) {
			return obj("recode", 0, "question", obj("id", 0));
		}
		Question next = z.questions.get(z.next);
		List<Object> answers = new ArrayList<Object>();
		for (int i = 0; i < next.answers.size(); i++) {
			answers.add(obj("id", next.answerId(i), "answertext", next.answers.get(i), "rightanswer", i == next.right ? 1 : 0));
		}
		return obj("recode", 0, "question", obj("id", next.id, "text", next.text, "spenttime", next.time, "answers", answers));
	}

	private Object submit(MathServer.Request q, Accounts.User u) {
		Quiz z = u.quiz;
		Question cur = z == null || z.next >= z.questions.size() ? null : z.questions.get(z.next);
		if (cur == null || !q.get("questionid").equals("" + cur.id)) {
			return refuse(1, "这道题不在当前的测试里，请重新开始测试");
		}
		int chosen = -1;
		for (int i = 0; i < cur.answers.size(); i++) {
			if (q.get("answer").equals("" + cur.answerId(i))) {
				chosen = i;
			}
		}
		if (chosen < 0) {
			return refuse(1, "没有这个选项");
		}
		String spent = q.get("spenttime");
		Answer a = new Answer(cur, chosen, spent.matches("\\d{1,9}") ? Integer.parseInt(spent) : 0, now());
		u.answers.add(a);
		z.next++;
		boolean quizfinish = z.next >= z.questions.size();
		boolean pointfinish = quizfinish || z.questions.get(z.next).point != cur.point;
		return obj("recode", 0, "isRight", a.right ? 1 : 0, "rightanswer", "" + cur.answerId(cur.right), "questionid", "" + cur.id,
				"pointname", cur.point.name, "pointstatus", grade(u.answers, cur.point), "pointfinish", pointfinish,
				"quizfinish", quizfinish);
	}

	/** 知识点的错题，一次一道（index 从 0 起），每道题取最近一次答错的回答 */
	private Object wrongQuestion(MathServer.Request q, Accounts.User u) {
		Node p = node(q.get("pointid"));
		if (p == null || p.level != 5) {
			return refuse(1, "没有这个知识点");
		}
		List<Answer> wrong = wrong(u, p);
		if (wrong.isEmpty()) {
			return refuse(1, "这个知识点还没有错题");
		}
		String index = q.get("index");
		int i = index.matches("\\d{1,9}") ? Integer.parseInt(index) : -1;
		if (i < 0 || i >= wrong.size()) {
			return refuse(1, "没有更多错题了");
		}
		Answer a = wrong.get(i);
		Question w = a.question;
		List<Object> answers = new ArrayList<Object>();
		for (int k = 0; k < w.answers.size(); k++) {
			answers.add(obj("id", w.answerId(k), "answer", w.answers.get(k), "isrightanswer", k == w.right ? 1 : 0));
		}
		return obj("recode", 0, "total", wrong.size(), "question", obj("text", w.text, "answers", answers, "answer", "" + a.answer,
				"analysis", p.analysis, "comments", p.comment, "explain", w.explain, "time", a.spent,
				"timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(a.time))));
	}

	/** 星图：请求里每个 rid（u模块/章/节、p知识点）的星数、总星数、错题数和掌握程度 */
	private Object skyMap(MathServer.Request q, Accounts.User u) {
		List<Object> module = new ArrayList<Object>(), unit = new ArrayList<Object>(), subunit = new ArrayList<Object>(),
				point = new ArrayList<Object>();
		try {
			for (JsonElement e : JsonParser.parseString(q.get("knowledgeskyMap")).getAsJsonObject().getAsJsonArray("rids")) {
				String rid = e.getAsJsonObject().get("rid").getAsString();
				Node n = node(rid.substring(1));
				if (n == null || rid.startsWith("p") != (n.level == 5)) {
					continue;
				}
				if (n.level == 5) {
					int grade = grade(u.answers, n);
					point.add(obj("id", n.id, "grade", grade, "star", Math.max(grade - 1, 0), "startotal", 3, "errtotal", errtotal(u, n)));
				} else {
					(n.level <= 2 ? module : n.level == 3 ? unit : subunit)
							.add(obj("id", n.id, "star", star(u, n), "startotal", startotal(n), "errtotal", errtotal(u, n)));
				}
			}
		} catch (RuntimeException e) {
			return refuse(1, "请求参数有误");
		}
		return obj("recode", 0, "module", module, "unit", unit, "subunit", subunit, "point", point);
	}

	/**
	 * 综合评价（百分数）：用户当前学科里、从 since 起的答题记录。accuracy 答对的比例；complete 测过的知识点占学科的比例；
	 * excellence 测过的知识点里 grade 4 的比例；strength 测过的知识点的平均 grade / 4；learned 得到的星数占学科总星数；
	 * potential 答过的题里最近一次答对的比例（错题改对也算）；assiduous 答题次数占学科题数（最多 100）；
	 * luck 用时不到限时四分之一的回答里答对的比例。score 是这八项的平均。
	 */
	Map<String, Object> evaluate(Accounts.User u, long since) {
		Node root = nodes.get(u.subject);
		List<Node> points = points(root);
		List<Answer> rec = new ArrayList<Answer>();
		int questions = 0;
		for (Node p : points) {
			questions += p.questions.size();
		}
		for (Answer a : u.answers) {
			if (a.time >= since && points.contains(a.question.point)) {
				rec.add(a);
			}
		}
		int right = 0, quick = 0, quickRight = 0;
		Map<Question, Boolean> latest = new HashMap<Question, Boolean>();
		for (Answer a : rec) {
			right += a.right ? 1 : 0;
			if (a.spent * 4 <= a.question.time) {
				quick++;
				quickRight += a.right ? 1 : 0;
			}
			latest.put(a.question, a.right);
		}
		int tested = 0, top = 0, grades = 0, stars = 0;
		for (Node p : points) {
			int g = grade(rec, p);
			tested += g > 0 ? 1 : 0;
			top += g == 4 ? 1 : 0;
			grades += g;
			stars += Math.max(g - 1, 0);
		}
		int latestRight = 0;
		for (boolean b : latest.values()) {
			latestRight += b ? 1 : 0;
		}
		float[] v = { pct(right, rec.size()), pct(tested, points.size()), pct(top, tested), pct(grades, 4 * tested),
				pct(stars, 3 * points.size()), pct(latestRight, latest.size()), pct(Math.min(rec.size(), questions), questions),
				pct(quickRight, quick) };
		float sum = 0;
		for (float f : v) {
			sum += f;
		}
		return obj("accuracy", v[0], "complete", v[1], "excellence", v[2], "strength", v[3], "learned", v[4], "potential", v[5],
				"assiduous", v[6], "luck", v[7], "score", Math.round(sum / v.length * 10) / 10f);
	}

	private static float pct(int a, int b) {
		return b == 0 ? 0 : Math.round(1000f * a / b) / 10f;
	}

	private float score(Accounts.User u, long since) {
		return (Float) evaluate(u, since).get("score");
	}

	/** 有名字的用户各自的得分，按用户的顺序 */
	private Map<Accounts.User, Float> scores(long since) {
		// Only users created or seeded in this process are ranked, unlike the live service's
		// board, which covers all of its users.
		Map<Accounts.User, Float> scores = new LinkedHashMap<Accounts.User, Float>();
		for (Accounts.User o : accounts.users.values()) {
			if (!o.visitor) {
				scores.put(o, score(o, since));
			}
		}
		return scores;
	}

	/** 名次：有名字的用户里得分比 mine 高的人数 + 1 */
	private static long rank(Map<Accounts.User, Float> scores, float mine) {
		long higher = 0;
		for (float f : scores.values()) {
			higher += f > mine ? 1 : 0;
		}
		return higher + 1;
	}

	/** 学霸榜：本周（从周一 0 点起）和总的得分排行（前 20 名），自己的名次，击败的比例 */
	private Object ranking(Accounts.User u) {
		Calendar c = Calendar.getInstance();
		c.setFirstDayOfWeek(Calendar.MONDAY);
		c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		if (c.getTimeInMillis() > now()) {
			c.add(Calendar.DAY_OF_MONTH, -7);
		}
		long week = c.getTimeInMillis();
		Map<Accounts.User, Float> all = scores(0), thisWeek = scores(week);
		float mine = score(u, 0);
		int others = all.size() - (all.containsKey(u) ? 1 : 0), below = 0;
		for (float f : all.values()) {
			below += f < mine ? 1 : 0;
		}
		return obj("recode", 0, "nickname", u.displayName(), "headurl", u.headurl, "tswkranking",
				rank(thisWeek, score(u, week)), "allpeopleranking", rank(all, mine),
				"defeat", (others == 0 ? 0 : Math.round(100f * below / others)) + "%",
				"tswklist", list(thisWeek), "allpeoplelist", list(all));
	}

	private List<Object> list(Map<Accounts.User, Float> scores) {
		List<Accounts.User> ranked = new ArrayList<Accounts.User>(scores.keySet());
		ranked.sort((a, b) -> Float.compare(scores.get(b), scores.get(a)));
		List<Object> out = new ArrayList<Object>();
		for (Accounts.User o : ranked.subList(0, Math.min(20, ranked.size()))) {
			out.add(obj("ranking", rank(scores, scores.get(o)), "nickname", o.displayName(), "score", scores.get(o),
					"headurl", o.headurl));
		}
		return out;
	}

	/** 真实时间（Robolectric 会把被插桩的类里的 System.currentTimeMillis 换成它的假时钟） */
	private static long now() {
		return new Date().getTime();
	}

	private Node node(String id) {
		return id.matches("\\d{1,9}") ? nodes.get(Integer.valueOf(id)) : null;
	}

	private static List<Node> points(Node n) {
		List<Node> out = new ArrayList<Node>();
		if (n.level == 5) {
			out.add(n);
		}
		for (Node c : n.children) {
			out.addAll(points(c));
		}
		return out;
	}

	/** 知识点的 grade：0 未测，否则 1 + 3×(最近一次答对的题数)/(答过的题数) */
	private static int grade(List<Answer> answers, Node point) {
		Map<Question, Boolean> latest = new HashMap<Question, Boolean>();
		for (Answer a : answers) {
			if (a.question.point == point) {
				latest.put(a.question, a.right);
			}
		}
		int right = 0;
		for (boolean b : latest.values()) {
			right += b ? 1 : 0;
		}
		return latest.isEmpty() ? 0 : 1 + 3 * right / latest.size();
	}

	private static int star(Accounts.User u, Node n) {
		int s = 0;
		for (Node p : points(n)) {
			s += Math.max(grade(u.answers, p) - 1, 0);
		}
		return s;
	}

	private static int startotal(Node n) {
		return 3 * points(n).size();
	}

	private static int errtotal(Accounts.User u, Node n) {
		int s = 0;
		for (Node p : points(n)) {
			s += wrong(u, p).size();
		}
		return s;
	}

	/** 答错过的题（按题目顺序），每道取最近一次答错的回答 */
	private static List<Answer> wrong(Accounts.User u, Node point) {
		Map<Question, Answer> last = new HashMap<Question, Answer>();
		for (Answer a : u.answers) {
			if (a.question.point == point && !a.right) {
				last.put(a.question, a);
			}
		}
		List<Answer> out = new ArrayList<Answer>();
		for (Question q : point.questions) {
			if (last.containsKey(q)) {
				out.add(last.get(q));
			}
		}
		return out;
	}
}
