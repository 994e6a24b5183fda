/*
 * Stands in for the app's server, which cannot be had: a small working replacement of
 * /appcontroller.do that keeps users, schools, classes, trainers, ratings,
 * orders, partners, instalment requests and training grounds in memory, and serves the
 * placeholder pictures that its rows name. It binds 127.0.0.1 only.
 * Start alone: java -cp target/classes stubserver.StubServer [port]
 */
package stubserver;

import com.mimedor.sdr.ui.util.CItem;
import com.mimedor.sdr.ui.util.Const;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

public class StubServer {

	private static final int PAGE_SIZE = 10;
	private static final String ALL_AREAS = "全部区域";

	private final HttpServer http;
	private final Random random = new Random();
	private int nextId = 1;

	final List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
	final Map<String, String> codes = new HashMap<String, String>();
	final List<Map<String, Object>> schools = new ArrayList<Map<String, Object>>();
	final List<Map<String, Object>> kinds = new ArrayList<Map<String, Object>>();
	final List<Map<String, Object>> classes = new ArrayList<Map<String, Object>>();
	final List<Map<String, Object>> trainers = new ArrayList<Map<String, Object>>();
	final List<Map<String, Object>> scores = new ArrayList<Map<String, Object>>();
	final List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
	public final List<Map<String, Object>> partners = new ArrayList<Map<String, Object>>();
	final List<Map<String, Object>> fenqi = new ArrayList<Map<String, Object>>();
	final List<Map<String, Object>> grounds = new ArrayList<Map<String, Object>>();
	/** members of each class: class id to user ids */
	final Map<String, List<String>> members = new HashMap<String, List<String>>();

	public StubServer(int port) throws IOException {
		seed();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		http.start();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** The text message last sent to a phone: its verification code. */
	public synchronized String smsCode(String teleno) {
		return codes.get(teleno);
	}

	public static void main(String[] args) throws IOException {
		StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("server on http://127.0.0.1:" + server.getPort() + "/test");
	}

	// ---- transport ----

	private void serve(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			if (path.endsWith("/appcontroller.do")) {
				Map<String, String> params = new HashMap<String, String>();
				String action = parse(exchange.getRequestURI().getRawQuery(), params);
				String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
				parse(body, params);
				Object answer;
				synchronized (this) {
					answer = answer(action, params);
				}
				send(exchange, 200, "application/json; charset=UTF-8", Json.write(answer).getBytes("UTF-8"));
			} else if (pictureNamed(path.substring(path.lastIndexOf('/') + 1))) {
				send(exchange, 200, "image/png", picture());
			} else {
				send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes("UTF-8"));
		}
	}

	/** Adds the key=value pairs to params; returns the first key without a value (the action). */
	private static String parse(String text, Map<String, String> params) throws IOException {
		String action = null;
		if (text == null) {
			return null;
		}
		for (String pair : text.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			if (eq < 0) {
				if (action == null) {
					action = URLDecoder.decode(pair, "UTF-8");
				}
			} else {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return action;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private synchronized boolean pictureNamed(String name) {
		return find(trainers, "trainerPic", name) != null || find(grounds, "groundPhoto", name) != null;
	}

	private static byte[] picture() throws IOException {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0x90CAF9));
		g.fillRect(0, 0, 64, 64);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	// ---- answers ----

	private static Map<String, Object> ok(Object obj, String msg) {
		return row("success", true, "msg", msg, "obj", obj);
	}

	private static Map<String, Object> fail(String msg) {
		return row("success", false, "msg", msg, "obj", null);
	}

	private static List<Map<String, Object>> page(List<Map<String, Object>> rows, String page) {
		int p = 1;
		try {
			p = Math.max(1, Integer.parseInt(page));
		} catch (NumberFormatException e) {
			// no page: the first one
		}
		int from = Math.min(rows.size(), (p - 1) * PAGE_SIZE);
		return new ArrayList<Map<String, Object>>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
	}

	private Object answer(String action, Map<String, String> p) {
		if (action == null) {
			return fail("缺少操作");
		}
		switch (action) {
		case "sendMsg":
			if (find(users, "telNum", p.get("teleno")) != null) {
				return fail("该手机号已注册");
			}
			return ok(newCode(p.get("teleno")), "验证码已发送");
		case "sendForgetMsg":
			if (find(users, "telNum", p.get("teleno")) == null) {
				return fail("该手机号未注册");
			}
			return ok(newCode(p.get("teleno")), "验证码已发送");
		case "registe":
			return register(p);
		case "login": {
			Map<String, Object> user = find(users, "telNum", p.get("teleno"));
			if (user == null || !user.get("passWord").equals(p.get("pwd"))) {
				return fail("手机号或密码错误");
			}
			return ok(user, "登录成功");
		}
		case "getMyInfoByTel": {
			Map<String, Object> user = find(users, "telNum", p.get("teleno"));
			return user == null ? fail("该手机号未注册") : ok(user, "");
		}
		case "getMyInfo": {
			Map<String, Object> user = find(users, "id", p.get("id"));
			return user == null ? fail("用户不存在") : ok(user, "获取成功");
		}
		case "editPass":
			return editPass(p);
		case "saveMyInfo": {
			Map<String, Object> user = find(users, "id", p.get("id"));
			if (user == null) {
				return fail("用户不存在");
			}
			user.put("userName", p.get("myname"));
			user.put("sex", sexCode(p.get("mysex")));
			user.put("schoolName", p.get("schoolname"));
			user.put("address", p.get("address"));
			return ok(user, "保存成功");
		}
		case "saveFenqi":
			return saveFenqi(p);
		case "getSchoolList":
			return page(schools, p.get("page"));
		case "getClassCategoryList": {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> kind : kinds) {
				if (kind.get("schoolId").equals(p.get("shoolId"))) {
					rows.add(kind);
				}
			}
			return page(rows, p.get("page"));
		}
		case "getClasList": {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : classes) {
				if (c.get("schoolId").equals(p.get("shoolId")) && c.get("categoryCode").equals(p.get("categoryId")) && !full(c)) {
					rows.add(pick(c, "id", "className"));
				}
			}
			return rows;
		}
		case "ifHavePwd": {
			Map<String, Object> c = find(classes, "id", p.get("classId"));
			if (c == null) {
				return fail("班级不存在");
			}
			return "".equals(c.get("classpwd")) ? fail("班级没有密码") : ok(null, "班级有密码");
		}
		case "validatePWD": {
			Map<String, Object> c = find(classes, "id", p.get("classId"));
			if (c == null || !c.get("classpwd").equals(p.get("classpwd"))) {
				return fail("班级密码错误");
			}
			return ok(null, "密码正确");
		}
		case "getSeatList": {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			List<String> ids = members.get(p.get("classId"));
			for (String userId : ids == null ? new ArrayList<String>() : ids) {
				rows.add(pick(find(users, "id", userId), "sex", "userName"));
			}
			return rows;
		}
		case "joinClass":
			return join(p.get("userId"), find(classes, "id", p.get("classId")));
		case "newclass":
			return newClass(p);
		case "randomClass":
			return randomClass(p);
		case "getTrainerList":
			return page(trainers, p.get("page"));
		case "qryCoachByArea":
			return page(select(p.get("countyId"), p.get("countyName"), null, null, null), p.get("page"));
		case "getCoachPriceList":
			return page(select(null, null, p.get("type"), null, null), p.get("page"));
		case "getCoachSchoolList":
			return page(select(null, null, null, p.get("schoolId"), p.get("schoolName")), p.get("page"));
		case "qryCoachBySele":
			return page(select(p.get("countyId"), p.get("countyName"), p.get("type"), p.get("schoolId"),
					p.get("schoolName")), p.get("page"));
		case "getTrainerDetail": {
			Map<String, Object> trainer = find(trainers, "id", p.get("trainerId"));
			return trainer == null ? fail("教练不存在") : ok(trainer, "");
		}
		case "saveScore":
			return saveScore(p);
		case "getScoreList": {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> score : scores) {
				if (score.get("trainerId").equals(p.get("trainerId"))) {
					rows.add(pick(score, "userName", "scoreContent", "scoreLevel", "createTime"));
				}
			}
			return page(rows, p.get("page"));
		}
		case "newOrder":
			return newOrder(p);
		case "getMyOrder": {
			Map<String, Object> order = find(orders, "userId", p.get("userId"));
			return order == null ? fail("暂无订单")
					: ok(pick(order, "orderNo", "orderName", "price", "status", "payStyle"), "我的订单");
		}
		case "deleteMyOrder": {
			Map<String, Object> order = find(orders, "userId", p.get("userId"));
			if (order == null || "1".equals(order.get("status"))) {
				return fail(order == null ? "暂无订单" : "订单已支付，不能取消");
			}
			orders.remove(order);
			find(users, "id", p.get("userId")).put("payState", null);
			return ok(null, "订单已取消");
		}
		case "updatePayState": {
			Map<String, Object> order = find(orders, "userId", p.get("userId"));
			if (order == null) {
				return fail("暂无订单");
			}
			order.put("status", "1");
			order.put("payStyle", p.get("payType"));
			Map<String, Object> user = find(users, "id", p.get("userId"));
			user.put("payState", "1");
			user.put("payStyle", p.get("payType"));
			return ok(null, "支付成功");
		}
		case "tobePartner": {
			Map<String, Object> partner = row("partnerName", p.get("pName"), "partnerTeleno", p.get("pTele"),
					"vCode", p.get("vCode"));
			partners.add(partner);
			return ok(partner, "申请已提交");
		}
		case "getPlaceList":
			return page(grounds, p.get("page"));
		case "getPlaceDetail": {
			Map<String, Object> ground = find(grounds, "id", p.get("groundId"));
			return ground == null ? fail("场地不存在") : ok(ground, "");
		}
		default:
			return fail("未知操作：" + action);
		}
	}

	private String newCode(String teleno) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(teleno, code);
		return code;
	}

	private Object register(Map<String, String> p) {
		if (find(users, "telNum", p.get("teleno")) != null) {
			return fail("该手机号已注册");
		}
		Map<String, Object> user = row("id", newId(), "telNum", p.get("teleno"), "passWord", p.get("newpwd"),
				"userName", p.get("regName"), "sex", sexCode(p.get("sex")), "schoolName", null, "address", null,
				"driveSchoolId", null, "categoryCode", null, "categoryType", null, "className", null,
				"gradeName", null, "carName", null, "classId", null, "price", null, "payState", null,
				"payStyle", null, "schoolLevel", null, "stageNum", null);
		users.add(user);
		return ok(user, "注册成功");
	}

	private Object editPass(Map<String, String> p) {
		Map<String, Object> user = find(users, "id", p.get("userId"));
		if (user == null) {
			return fail("用户不存在");
		}
		if (p.containsKey("ordinpwd") && !user.get("passWord").equals(p.get("ordinpwd"))) {
			return fail("原密码错误");
		}
		if (p.get("newpwd") == null || !p.get("newpwd").equals(p.get("confirmpwd"))) {
			return fail("两次输入的密码不一致");
		}
		user.put("passWord", p.get("newpwd"));
		return row("success", true, "msg", "修改成功");
	}

	private Object saveFenqi(Map<String, String> p) {
		Map<String, Object> user = find(users, "id", p.get("userId"));
		if (user == null) {
			return fail("用户不存在");
		}
		fenqi.add(row("userId", p.get("userId"), "provName", p.get("provName"), "cityName", p.get("cityName"),
				"schoolLevel", p.get("schoolLevel"), "month", p.get("month")));
		user.put("userName", p.get("userName"));
		user.put("sex", sexCode(p.get("sex")));
		user.put("schoolName", p.get("schoolName"));
		user.put("address", p.get("address"));
		user.put("schoolLevel", String.valueOf(labelIndex(Const.recordList, p.get("schoolLevel"))));
		user.put("stageNum", String.valueOf(labelIndex(Const.monthList, p.get("month"))));
		return ok(user, "分期申请已提交");
	}

	private boolean full(Map<String, Object> c) {
		return members.get(c.get("id")).size() >= Integer.parseInt((String) c.get("seatNum"));
	}

	private Map<String, Object> join(String userId, Map<String, Object> c) {
		Map<String, Object> user = find(users, "id", userId);
		if (user == null || c == null) {
			return fail(user == null ? "用户不存在" : "班级不存在");
		}
		if ("1".equals(user.get("payState"))) {
			return fail("您已支付，不能更换班级");
		}
		List<String> ids = members.get(c.get("id"));
		if (!ids.contains(userId)) {
			if (full(c)) {
				return fail("班级已满");
			}
			for (List<String> others : members.values()) {
				others.remove(userId);
			}
			ids.add(userId);
		}
		Map<String, Object> kind = find(kinds, "categoryCode", c.get("categoryCode"));
		user.put("driveSchoolId", c.get("schoolId"));
		user.put("categoryCode", c.get("categoryCode"));
		user.put("categoryType", kind.get("categoryType"));
		user.put("classId", c.get("id"));
		user.put("className", c.get("className"));
		user.put("price", kind.get("price"));
		return ok(row("schoolId", c.get("schoolId"), "categoryCode", c.get("categoryCode"), "classId", c.get("id")),
				"加入班级成功");
	}

	private Map<String, Object> openClass(String schoolId, String categoryCode, String className, String pwd) {
		Map<String, Object> kind = find(kinds, "categoryCode", categoryCode);
		if (kind == null || !kind.get("schoolId").equals(schoolId)) {
			return null;
		}
		Map<String, Object> c = row("id", newId(), "className", className, "schoolId", schoolId,
				"categoryCode", categoryCode, "seatNum", kind.get("seatNum"), "classpwd", pwd == null ? "" : pwd);
		classes.add(c);
		members.put((String) c.get("id"), new ArrayList<String>());
		return c;
	}

	/** The answer carries the new class's id at its top level, null on failure. */
	private Object newClass(Map<String, String> p) {
		Map<String, Object> c = openClass(p.get("schoolId"), p.get("categoryCode"), p.get("className"), p.get("classpwd"));
		Map<String, Object> answer;
		if (p.get("className") == null || p.get("className").length() == 0 || c == null) {
			answer = fail(c == null ? "班型不存在" : "请输入班级名称");
		} else {
			answer = join(p.get("userId"), c);
		}
		if (Boolean.FALSE.equals(answer.get("success"))) {
			classes.remove(c);
			answer.put("id", null);
		} else {
			answer.put("id", c.get("id"));
			answer.put("msg", "新建班级成功");
		}
		return answer;
	}

	private Object randomClass(Map<String, String> p) {
		for (Map<String, Object> c : classes) {
			if (c.get("schoolId").equals(p.get("schoolId")) && c.get("categoryCode").equals(p.get("categoryCode"))
					&& "".equals(c.get("classpwd")) && !full(c)) {
				return join(p.get("userId"), c);
			}
		}
		Map<String, Object> c = openClass(p.get("schoolId"), p.get("categoryCode"), "随机班" + (classes.size() + 1), "");
		if (c == null) {
			return fail("班型不存在");
		}
		return join(p.get("userId"), c);
	}

	/** Trainers of an area (countyName as in Const.areaList, or countyId), a school, sorted by price. */
	private List<Map<String, Object>> select(String countyId, String countyName, String type, String schoolId,
			String schoolName) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		boolean areaByName = countyName != null && labelIndex(Const.areaList, countyName) > 0;
		boolean allAreas = ALL_AREAS.equals(countyName) || (!areaByName && (countyId == null || "0".equals(countyId)));
		Map<String, Object> school = find(schools, "driveSchool", schoolName);
		if (school == null && schoolId != null && !"0".equals(schoolId)) {
			school = find(schools, "id", schoolId);
			if (school == null) {
				return rows;
			}
		}
		for (Map<String, Object> t : trainers) {
			boolean inArea = allAreas || (areaByName ? countyName.equals(t.get("countyName")) : countyId.equals(t.get("countyId")));
			boolean inSchool = school == null || school.get("driveSchool").equals(t.get("belongSchool"));
			if (inArea && inSchool) {
				rows.add(t);
			}
		}
		if ("1".equals(type) || "2".equals(type)) {
			final int sign = "1".equals(type) ? -1 : 1;
			Collections.sort(rows, new Comparator<Map<String, Object>>() {
				public int compare(Map<String, Object> a, Map<String, Object> b) {
					return sign * Integer.compare(Integer.parseInt((String) a.get("price")), Integer.parseInt((String) b.get("price")));
				}
			});
		}
		return rows;
	}

	private Object saveScore(Map<String, String> p) {
		Map<String, Object> user = find(users, "id", p.get("tuserId"));
		Map<String, Object> trainer = find(trainers, "id", p.get("trainerId"));
		if (user == null || trainer == null) {
			return fail(user == null ? "用户不存在" : "教练不存在");
		}
		scores.add(row("trainerId", p.get("trainerId"), "userName", user.get("userName"),
				"scoreContent", p.get("scoreContent"), "scoreLevel", p.get("scoreLevel"),
				"createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
		int sum = 0, count = 0;
		for (Map<String, Object> score : scores) {
			if (score.get("trainerId").equals(p.get("trainerId"))) {
				sum += Integer.parseInt((String) score.get("scoreLevel"));
				count++;
			}
		}
		trainer.put("priseLevel", String.valueOf(Math.round((float) sum / count)));
		return ok(null, "评价成功");
	}

	private Object newOrder(Map<String, String> p) {
		Map<String, Object> user = find(users, "id", p.get("userId"));
		if (user == null) {
			return fail("用户不存在");
		}
		Map<String, Object> old = find(orders, "userId", p.get("userId"));
		if (old != null && "1".equals(old.get("status"))) {
			return fail("订单已支付");
		}
		orders.remove(old);
		String price = p.get("price") == null ? "" : p.get("price").replace("￥", "");
		String trainerName = p.get("trainerName");
		String orderName = trainerName != null && trainerName.length() > 0
				? "教练报名：" + trainerName + " " + p.get("gradeName")
				: "班级报名：" + user.get("className");
		Map<String, Object> order = row("orderNo", String.valueOf(System.currentTimeMillis()) + newId(),
				"orderName", orderName, "orderDisp", p.get("categoryType") + " " + p.get("carName"),
				"userId", p.get("userId"), "price", price, "status", "0", "payStyle", p.get("payStyle"),
				"classId", p.get("classId"), "trainerId", p.get("trainerId"));
		orders.add(order);
		user.put("payState", "0");
		user.put("payStyle", p.get("payStyle"));
		user.put("price", price);
		user.put("categoryType", p.get("categoryType"));
		user.put("carName", p.get("carName"));
		user.put("gradeName", p.get("gradeName"));
		return ok(pick(order, "orderNo", "orderName", "orderDisp", "userId", "price"), "下单成功");
	}

	// ---- data ----

	private static Map<String, Object> row(Object... keyValues) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2) {
			row.put((String) keyValues[i], keyValues[i + 1]);
		}
		return row;
	}

	private String newId() {
		return String.valueOf(nextId++);
	}

	private void seed() {
		String[] addresses = { "合肥市蜀山区长江西路", "合肥市包河区徽州大道", "合肥市瑶海区长江东路" };
		for (int s = 1; s < Const.schoolList.size(); s++) {
			String schoolId = String.valueOf(s);
			schools.add(row("id", schoolId, "driveSchool", Const.schoolList.get(s).toString(),
					"address", addresses[(s - 1) % addresses.length]));
			for (String type : new String[] { "C1", "C2" }) {
				for (int seats : new int[] { 4, 8 }) {
					int price = ("C1".equals(type) ? 3800 : 3600) + (seats == 4 ? 600 : 0) + s * 100;
					kinds.add(row("id", newId(), "schoolId", schoolId, "categoryCode", schoolId + type + seats,
							"categoryType", type, "seatNum", String.valueOf(seats), "price", String.valueOf(price)));
				}
			}
		}
		String[] names = { "王建国", "李明", "张伟", "刘洋", "陈静", "杨帆", "赵磊", "黄勇", "周强", "吴敏", "徐刚", "孙丽", "马超", "朱军" };
		for (int i = 0; i < names.length; i++) {
			CItem area = Const.areaList.get(1 + i % (Const.areaList.size() - 1));
			Map<String, Object> school = schools.get(i % schools.size());
			int price = 3000 + (i * 370) % 2000;
			trainers.add(row("id", newId(), "trainerName", names[i], "months", String.valueOf(2 + i % 4),
					"countyId", area.getId(), "countyName", area.toString(),
					"belongSchool", school.get("driveSchool"), "price", String.valueOf(price),
					"disPrice", String.valueOf(price + 500), "trainerPic", "trainer" + (i + 1) + ".png",
					"priseLevel", "0", "quickPrice", String.valueOf(price + 800),
					"vipPrice", String.valueOf(price + 1500), "cityName", "合肥市",
					"experienceAge", String.valueOf(3 + i % 10), "linkTele", "1390551" + (1000 + i),
					"introdction", "耐心细致，通过率高", "salenumber", String.valueOf(10 + i * 3),
					"categoryType", i % 2 == 0 ? "C1" : "C2"));
		}
		String[][] places = { { "长江西路训练场", "合肥市蜀山区长江西路88号", "科目二全真考场，配备十辆教练车" },
				{ "徽州大道训练场", "合肥市包河区徽州大道200号", "科目三道路训练，路线覆盖考试线路" },
				{ "新站训练场", "合肥市瑶海区新站大道16号", "夜间灯光训练场，周末开放" } };
		for (int i = 0; i < places.length; i++) {
			grounds.add(row("id", newId(), "groundName", places[i][0], "groundAddress", places[i][1],
					"groundDesp", places[i][2], "groundPhoto", "ground" + (i + 1) + ".png"));
		}
	}

	private static Map<String, Object> find(List<Map<String, Object>> rows, String key, Object value) {
		for (Map<String, Object> row : rows) {
			if (value != null && value.equals(row.get(key))) {
				return row;
			}
		}
		return null;
	}

	private static Map<String, Object> pick(Map<String, Object> from, String... keys) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		for (String key : keys) {
			row.put(key, from.get(key));
		}
		return row;
	}

	private static int labelIndex(List<CItem> items, String label) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).toString().equals(label)) {
				return i;
			}
		}
		return -1;
	}

	private static String sexCode(String label) {
		return "女".equals(label) ? "1" : "0";
	}
}
