// Stand-in for the app's server (mapi/index.php), which can't be had here: answers each act (and
// act_2) from an in-memory store seeded from data.json, in the shape of the model the screen parses.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralnolor.zc.util.CryptoUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.function.Function;

class Acts {
	static final int PAGE_SIZE = 10;
	/** The salt the order-pay screen (OrderPayFragment) hashes the pay password with, as the store keeps it. */
	static final String PAY_PASSWORD_SALT = "YOUR_PAY_PASSWORD_SALT";

	private final JSONObject db;
	private final Random random = new Random();
	private JSONObject q;
	private JSONObject me;
	private boolean loginNeeded;

	Acts(JSONObject db) {
		this.db = db;
	}

	/** A failure answer thrown from anywhere inside an act. */
	static class Fail extends RuntimeException {
		Fail(String msg) {
			super(msg);
		}
	}

	JSONObject answer(JSONObject req) {
		q = req;
		String act = s("act").trim(), act2 = s("act_2").trim();
		boolean sent = q.containsKey("email") || q.containsKey("pwd");
		me = null;
		for (JSONObject u : list("users")) {
			if (sent && (s("email").equals(u.getString("mobile")) || s("email").equals(u.getString("user_name"))
					|| s("email").equals(u.getString("email"))) && s("pwd").equals(u.getString("user_pwd"))) {
				me = u;
			}
		}
		loginNeeded = false;
		JSONObject a;
		try {
			a = dispatch(act, act2);
			if (a == null) {
				a = fail("替身服务器不认识这个接口：act=" + act + (act2.isEmpty() ? "" : "，act_2=" + act2));
			}
		} catch (Fail e) {
			a = fail(e.getMessage());
		}
		a.put("act", act);
		a.put("act_2", act2);
		if (sent || loginNeeded) {
			a.put("user_login_status", me == null ? 0 : 1);
		}
		return a;
	}

	private JSONObject dispatch(String act, String act2) {
		JSONObject a = ok("");
		switch (act + "/" + act2) {
		// ---- start, settings, regions
		case "init/":
			a.putAll(db.getJSONObject("init"));
			a.put("adv_list", links("adv"));
			a.put("deal_list", deals(where("deals", "is_recommend", 1)));
			a.put("cates_list", db.get("cates"));
			a.put("article_cates_list", db.get("news_cates"));
			return a;
		case "init/getInits": {
			List<JSONObject> ds = deals(list("deals"));
			a.put("adv", links("slide"));
			a.put("adv_list", links("adv"));
			a.put("deal_list", ds);
			JSONObject first = ds.get(0);
			a.put("deal_info", first);
			a.put("left", links("block").get(0));
			a.put("rt_image", links("block").get(0));
			a.put("rd_image", links("block").get(1));
			a.put("dn_image", links("adv").get(0));
			return a;
		}
		case "init_filter_list/":
			a.put("cates_list", db.get("cates"));
			a.put("state_list", db.getJSONObject("init").get("state_list"));
			return a;
		case "region_conf/":
			a.put("region_list", db.get("regions"));
			return a;
		case "version/":
			a.put("serverVersion", db.getJSONObject("init").getString("server_version"));
			a.put("has_upgrade", "0");
			a.put("hasfile", isEmpty(db.getJSONObject("init").getString("apk_file")) ? "0" : "1");
			a.put("filename", db.getJSONObject("init").getString("apk_file"));
			a.put("android_upgrade", db.getJSONObject("init").getString("android_upgrade"));
			return a;
		case "deals/getinitimage":
			a.put("image", db.getJSONObject("init").getString("welcome_image"));
			return a;
		case "help/":
			a.put("content", "<p>合格投资者认证：个人需提供身份证正反面，机构需提供营业执照、组织机构代码证和税务登记证。</p>");
			return a;

		// ---- the user
		case "uc_center/":
			return center(u());
		case "uc_save_userinfo/": {
			JSONObject u = u();
			copyIn(u, "province", "city", "sex", "intro", "weibo_url", "job", "cates");
			if (!s("username").isEmpty()) {
				u.put("user_name", s("username"));
			}
			if (q.containsKey("file:image_1")) {
				// The uploaded avatar is not stored. Only a made-up path is saved: it holds the
				// user's id and a random suffix from 0 to 999, so repeated uploads usually get
				// different paths. Nothing is written at that path.
				u.put("image", "{base}/img/avatar_" + u.getString("id") + "_" + random.nextInt(1000) + ".png");
			}
			JSONObject c = center(u);
			c.put("info", "资料已保存");
			return c;
		}
		case "uc_save_userinfo/save_user_identify": {
			JSONObject u = u();
			need(!s("name").isEmpty() && s("number").length() >= 15, "请填写真实姓名和正确的身份证号");
			u.put("identify_name", s("name"));
			u.put("ex_real_name", s("name"));
			u.put("identify_number", s("number"));
			return ok("实名认证成功");
		}
		case "uc_save_userinfo/addfeedback":
			need(!s("content").isEmpty(), "请填写反馈内容");
			add("feedbacks", obj("user_id", s("uid"), "content", s("content"), "create_time", now()));
			a.put("code", "1");
			a.put("info", "感谢您的反馈");
			return a;
		case "uc_save_pwd/": {
			JSONObject u = u();
			need(!s("user_pwd").isEmpty() && s("user_pwd").equals(s("confirm_user_pwd")), "两次输入的密码不一致");
			u.put("user_pwd", s("user_pwd"));
			return ok("密码修改成功，请重新登录");
		}
		case "send_reset_pwd_code/":
			need(find("users", "mobile", s("mobile")) != null, "该手机号未注册");
			return sendCode(s("mobile"), "找回密码");
		case "save_reset_pwd/": {
			JSONObject u = find("users", "mobile", s("mobile"));
			need(u != null, "该手机号未注册");
			checkCode(s("mobile"), s("mobile_code"));
			need(!s("user_pwd").isEmpty() && s("user_pwd").equals(s("user_pwd_confirm")), "两次输入的密码不一致");
			u.put("user_pwd", s("user_pwd"));
			return ok("密码已重置，请登录");
		}
		case "verify_phone/":
		case "invester_verify_code/":
			u();
			need(s("mobile").matches("1\\d{10}"), "请输入正确的手机号");
			return sendCode(s("mobile"), "绑定手机");
		case "verify_code/": {
			JSONObject u = u();
			checkCode(s("mobile"), s("mobile_code"));
			u.put("mobile", s("mobile"));
			JSONObject c = center(u);
			c.put("info", "手机绑定成功");
			return c;
		}
		case "uc_settings/":
			return settings(u(), "");
		case "uc_settings/mobile_code":
			return settings(u(), sendCode(u().getString("mobile"), "安全验证").getString("info"));
		case "uc_settings/email_code":
			need(s("code_email").contains("@"), "请输入正确的邮箱");
			return settings(u(), sendCode(s("code_email"), "绑定邮箱").getString("info"));
		case "uc_settings/mobile_binding": {
			JSONObject u = u();
			checkCode(u.getString("mobile"), s("verify_coder"));
			need(s("new_mobile").matches("1\\d{10}"), "请输入正确的手机号");
			u.put("mobile", s("new_mobile"));
			return settings(u, "手机号已更换");
		}
		case "uc_settings/email_binding": {
			JSONObject u = u();
			// a change of address sends the code to the old address, a first binding to the new one
			String to = s("verify_coder").equals(db.getJSONObject("codes").getString(s("new_email"))) ? s("new_email") : u.getString("email");
			checkCode(to, s("verify_coder"));
			u.put("email", s("new_email"));
			return settings(u, "邮箱绑定成功");
		}
		case "uc_settings/paypassword_binding": {
			JSONObject u = u();
			// the add-bank screen (AddbankModifyPayPasswordActivity) has no code field and sends none
			if (q.containsKey("verify_coder")) {
				checkCode(u.getString("mobile"), s("verify_coder"));
			}
			need(!s("paypassword").isEmpty() && s("paypassword").equals(s("confirm_pypassword")), "两次输入的支付密码不一致");
			u.put("paypassword", s("paypassword"));
			copyIn(u, "real_name", "idcard");
			return settings(u, "支付密码设置成功");
		}

		// ---- home, lists, search
		case "home/index":
		case "home/index_new": {
			JSONObject init = db.getJSONObject("init");
			a.put("adv", links("adv").get(0));
			page(a, "hot_projects", deals(where("deals", "is_recommend", 1)));
			a.put("blocks", links("block"));
			a.put("activity_list", links("activity"));
			a.put("box_office", init.get("box_office"));
			a.put("investment_record", init.get("investment_record"));
			return a;
		}
		case "deals/get_deals":
			return page(a, "deal_list", deals(list("deals")));
		case "deals/":
		case "equity_deals/": {
			List<JSONObject> ds = new ArrayList<>();
			String cate = s("cate_id").isEmpty() ? s("id") : s("cate_id");
			String state = s("state");
			for (Object st : db.getJSONObject("init").getJSONArray("state_list")) {
				if (state.equals(((JSONObject) st).getString("name"))) {
					state = ((JSONObject) st).getString("state");
				}
			}
			for (JSONObject d : deals(list("deals"))) {
				boolean equity = d.getIntValue("type") == 1;
				if ((act.equals("equity_deals") == equity) && (cate.isEmpty() || cate.equals("0") || cate.equals(d.getString("cate_id")))
						&& (s("key").isEmpty() || d.getString("name").contains(s("key")))
						&& (state.isEmpty() || state.equals("0") || state.equals(d.getString("state")))) {
					ds.add(d);
				}
			}
			a.put("cate_list", db.get("cates"));
			a.put("state_list", db.getJSONObject("init").get("state_list"));
			a.put("adv_list", links("adv"));
			a.put("deal_count", String.valueOf(ds.size()));
			a.put("current_page", String.valueOf(pageNo()));
			return page(a, "deal_list", ds);
		}
		case "deal_detail/": {
			JSONObject d = deal(byId("deals", s("id")));
			a.put("deal_list", d);
			a.put("is_focus", me != null && focused(d) ? 1 : 0);
			a.put("pariseStu", praised("deal", d.getString("id")) ? 1 : 0);
			a.put("comment_count", d.getString("comment_count"));
			// the legacy detail shows progess as the number of the project's updates
			a.put("progess", String.valueOf(where("deal_logs", "deal_id", d.getString("id")).size()));
			List<String> head = new ArrayList<>();
			for (JSONObject o : paidOrders(d.getString("id"))) {
				head.add(byId("users", o.getString("user_id")).getString("image"));
			}
			a.put("head", head);
			a.put("access", me == null ? 0 : 1);
			a.put("access_info", me == null ? "请先登录" : "");
			a.put("url", page("deal", "detail", d.getString("id")));
			a.put("share_url", page("deal", "share", d.getString("id")));
			a.put("wx_share_url", page("deal", "share", d.getString("id")));
			return a;
		}
		case "equity_deal_detail/": {
			JSONObject d = deal(byId("deals", s("id")));
			String id = d.getString("id");
			a.put("deal_info", d);
			JSONObject lead = null;
			for (JSONObject ap : where("applications", "deal_id", id)) {
				if ("leader".equals(ap.getString("type")) && ap.getIntValue("status") == 1) {
					lead = applicant(ap);
				}
			}
			a.put("leader_info", lead);
			a.put("is_focus", me != null && focused(d) ? 1 : 0);
			a.put("comment_count", d.getString("comment_count"));
			// the legacy detail shows progess as the number of the project's updates
			a.put("progess", String.valueOf(where("deal_logs", "deal_id", d.getString("id")).size()));
			a.put("access", me == null ? 0 : me.getIntValue("user_investor_status") == 1 ? 1 : 4);
			a.put("access_info", me == null ? "请先登录" : "");
			a.put("url", page("deal", "detail", id));
			a.put("share_url", page("deal", "share", id));
			a.put("wx_share_url", page("deal", "share", id));
			for (String k : new String[] { "business", "teams", "history", "plans" }) {
				a.put(k + "_url", page("equity", k, id));
			}
			return a;
		}
		case "show_article/": {
			JSONObject ar = byId("articles", s("id"));
			a.put("content", ar.getString("content"));
			a.put("title", ar.getString("title"));
			return a;
		}
		case "article_list/": {
			return page(a, "artilce_item", map(list("articles"),
					ar -> s("cate_id").isEmpty() || s("cate_id").equals(ar.getString("cate_id")) ? article(ar) : null));
		}
		case "deals/get_discover4":
			return pageInt(a, "lists", articles(list("articles")));
		case "deals/get_activity": {
			return pageInt(a, "lists", map(where("articles", "is_activity", 1), ar -> {
				JSONObject l = link(obj("img", ar.getString("pic"), "jump_id", ar.getString("id"), "name", ar.getString("name"), "status",
						ar.getString("activity_status")));
				l.put("data", l.getString("url"));// the activity center opens data as the page address
				return l;
			}));
		}
		case "uc_save_userinfo/get_movie_news":
			return page(a, "lists", articles(list("articles")));
		case "deals/calculator": {
			JSONObject d = deal(byId("deals", s("deal_id")));
			a.put("calculator_data", pick(d, "cost_money", "cost_actor", "cost_calculator_image", "limit_prices"));
			return a;
		}
		case "deals/get_intime_movie":
			a.put("day", today());
			a.put("lists", where("movies", "history", null));
			return a;
		case "deals/get_history_movie":
			// type 1 查票房：影片的票房；2 票房预估
			return pageInt(a, "lists", list(s("type").equals("2") ? "movie_estimates" : "movies"));

		// ---- project follow, praise, comments, backers, updates
		case "uc_account_delfocus/": {
			JSONObject u = u();
			JSONObject d = byId("deals", s("id"));
			JSONObject f = null;
			for (JSONObject x : where("focus", "deal_id", d.getString("id"))) {
				if (u.getString("id").equals(x.getString("user_id"))) {
					f = x;
				}
			}
			if (f != null) {
				list("focus").remove(f);
				d.put("focus_count", Math.max(0, d.getIntValue("focus_count") - 1));
				return ok("已取消关注");
			}
			list("focus").add(obj("user_id", u.getString("id"), "deal_id", d.getString("id")));
			d.put("focus_count", d.getIntValue("focus_count") + 1);
			return ok("关注成功");
		}
		case "uc_save_userinfo/add_praise": {
			if (me == null) {
				a.put("code", "-2");
				return a;
			}
			JSONObject d = byId("deals", s("id"));
			if (!praise("deal", d.getString("id"))) {
				a.put("code", "-3");
				return a;
			}
			d.put("parise_count", d.getIntValue("parise_count") + 1);
			a.put("code", "1");
			return a;
		}
		case "uc_account_focus/": {
			JSONObject u = u();
			List<JSONObject> ds = new ArrayList<>();
			for (JSONObject f : where("focus", "user_id", u.getString("id"))) {
				ds.add(deal(byId("deals", f.getString("deal_id"))));
			}
			return page(a, "deal_list", ds);
		}
		case "deal_comment/": {
			int n = 0;
			for (JSONObject c : where("comments", "tid", s("id"))) {
				n += "deal".equals(c.getString("kind")) ? 1 : 0;
			}
			a.put("comment_count", top("deal", s("id")).size());
			a.put("comment_counts", n);
			return page(a, "comment_list", comments(top("deal", s("id"))));
		}
		case "deal_comment/detail": {
			JSONObject c = comment(byId("comments", s("id")));
			a.putAll(c);
			a.putAll(ok(""));
			return page(a, "reply_list", comments(where("comments", "pid", s("id"))));
		}
		case "deal_comment/delete":
		case "community/delete_comment": {
			JSONObject u = u();
			JSONObject c = byId("comments", s("id"));
			need(u.getString("id").equals(c.getString("user_id")), "只能删除自己的评论");
			list("comments").remove(c);
			list("comments").removeAll(where("comments", "pid", c.getString("id")));
			return ok("删除成功");
		}
		case "deal_save_comment/": {
			JSONObject c = comment(addComment("deal", s("deal_id"), s("pid")));
			c.putAll(ok("评论成功"));
			// the screens read the saved comment's own id from pid (Deal_save_commentModel has no id)
			c.put("pid", c.getString("id"));
			return c;
		}
		case "deal_save_comment/get_mnews_comment":
			a.put("comment_count", top("mnews", s("id")).size());
			// newest first: the comment list reverses it and scrolls to its end
			return page(a, "comment_list", comments(reversed(top("mnews", s("id")))));
		case "deal_save_comment/add_mnews_comment":
			addComment("mnews", s("mnews_id"), s("pid"));
			bump(byId("articles", s("mnews_id")), "comment_count");
			return ok("评论成功");
		case "deal_save_comment/add_mnews_praise": {
			JSONObject ar = byId("articles", s("mnews_id"));
			bump(ar, "praise_count");
			a.put("info", "点赞成功");
			a.put("praise_count", ar.getString("praise_count"));
			return a;
		}
		case "deal_support/": {
			JSONObject d = deal(byId("deals", s("id")));
			a.put("deal_item_list", map(where("deal_items", "deal_id", d.getString("id")), this::item));
			a.put("person", d.getString("support_count"));
			JSONObject owner = byId("users", d.getString("user_id"));
			a.put("deal_user_info", pick(owner, "id", "user_name", "image", "intro", "province", "city"));
			return page(a, "support_list", map(paidOrders(d.getString("id")),
					o -> obj("user_info", pick(byId("users", o.getString("user_id")), "id", "user_name", "image", "mobile"))));
		}
		case "deal_support/supports": {
			return page(a, "support_list", map(paidOrders(s("id")), o -> obj("mobile", mask(byId("users", o.getString("user_id"))
					.getString("mobile")), "pay_time", o.getString("pay_time"), "total_price", money(o.getDoubleValue("total_price")))));
		}
		case "deal_update/": {
			a.put("url", page("deal", "update", s("id")));
			return page(a, "log_list", map(where("deal_logs", "deal_id", s("id")),
					l -> with(l, "user_name", byId("users", l.getString("user_id")).getString("user_name"))));
		}
		case "get_recommend_project/": {
			u();
			a.put("effective_deal_info", map(list("deals"), d -> with(pick(d, "id", "name", "image"), "check", "0")));
			return a;
		}
		case "recommend_save/": {
			JSONObject u = u();
			JSONObject d = byId("deals", s("deal_id"));
			add("recommends", obj("user_id", s("id"), "from_id", u.getString("id"), "deal_id", d.getString("id"), "memo", s("memo"),
					"create_time", now()));
			return ok("推荐成功");
		}
		case "uc_recommend/": {
			return page(a, "recommend_info", map(where("recommends", "user_id", u().getString("id")), r -> {
				JSONObject d = byId("deals", r.getString("deal_id"));
				return obj("id", r.getString("id"), "deal_id", d.getString("id"), "deal_name", d.getString("name"), "deal_image",
						d.getString("image"), "deal_type", d.getString("type"), "create_time", r.getString("create_time"));
			}));
		}
		case "uc_delete_recommend/": {
			JSONObject r = byId("recommends", s("id"));
			need(u().getString("id").equals(r.getString("user_id")), "记录不存在");
			list("recommends").remove(r);
			return ok("删除成功");
		}
		case "send_message/":
			u();
			need(!s("message").isEmpty(), "请输入私信内容");
			add("messages", obj("from_id", me.getString("id"), "receiver_id", s("receiver_id"), "message", s("message"), "create_time", now()));
			return ok("私信已发送");

		// ---- support tiers, cart, orders, payment
		case "invest/": {
			u();
			JSONObject it = byId("deal_items", s("id"));
			JSONObject d = byId("deals", it.getString("deal_id"));
			a.put("invest", d.getIntValue("status") == 1 ? 0 : 1);
			a.put("response_info", d.getIntValue("status") == 1 ? "" : "项目不在融资中");
			return a;
		}
		case "pay_cart/": {
			JSONObject u = u();
			JSONObject card = find("bank_cards", "user_id", u.getString("id"));
			a.put("money", u.getBigDecimal("money"));
			a.put("money_format", "¥" + money(u.getDoubleValue("money")));
			a.put("score", u.getIntValue("score"));
			a.put("bankstatus", card == null ? 0 : 1);
			// "2": a card is bound but the identity it needs is missing, so the pay cart opens the card form prefilled
			a.put("codes", card != null && isEmpty(u.getString("identify_number")) ? "2" : "1");
			if (card != null) {
				JSONObject infos = pick(card, "bank_id", "bank_name", "bankcard", "real_name");
				infos.put("idcard", u.getString("identify_number"));
				a.put("infos", infos);
			}
			a.put("identifystatus", isEmpty(u.getString("identify_number")) ? "0" : "1");
			a.put("payment_list", db.get("payments"));
			a.put("collotion", db.get("payments"));
			a.put("consignee_list", where("consignees", "user_id", u.getString("id")));
			return a;
		}
		case "pay_cart/get_user_bank": {
			JSONObject card = find("bank_cards", "user_id", u().getString("id"));
			need(card != null, "您还未绑定银行卡");
			a.putAll(pick(card, "bank_name", "bankcard"));
			a.put("description", "单笔限额 5 万元");
			return a;
		}
		case "go_pay/":
			return goPay(u());
		case "pay_order/":
		case "pay_order/third_party":
		case "pay_order_coll/":
			return payOrder(u(), act2);
		case "uc_account/get_account_info": {
			a.put("order_info", map(orders(u()), o -> with(pick(o, "deal_id", "image", "total_price"), "name", o.getString("deal_name"))));
			return a;
		}
		case "uc_account/": {
			a.put("real_name", u().getString("identify_name"));
			// the supporter sees a sent return (3) as not yet confirmed received (5), the state the order detail confirms
			// id is the project the investment records opened (deal_id)
			return page(a, "order_list", map(orders(me), o -> s("id").isEmpty() || s("id").equals(o.getString("deal_id"))
					? o.getIntValue("state") == 3 ? with(o, "state", 5) : o : null));
		}
		case "uc_account_delorder/": {
			JSONObject o = myOrder(u(), s("id"));
			need(o.getIntValue("order_status") != 3, "已支付的订单不能删除");
			list("orders").remove(o);
			return ok("订单已删除");
		}
		case "uc_set_repay_make/": {
			JSONObject o = myOrder(u(), s("id"));
			need(o.getIntValue("state") == 3, "回报尚未发放");
			o.put("state", 4);
			return ok("已确认收到回报");
		}
		case "uc_account_project/":
		case "uc_account_project/invest": {
			// 我发起的项目：产品投资（type 0）一页，股权（invest，type 1）一页
			JSONObject u = u();
			List<JSONObject> ds = new ArrayList<>();
			for (JSONObject d : deals(where("deals", "user_id", u.getString("id")))) {
				if (d.getIntValue("type") == (act2.equals("invest") ? 1 : 0)) {
					ds.add(d);
				}
			}
			return page(a, "deal_list", ds);
		}
		case "uc_account_support/": {
			myDeal(u(), s("deal_id"));
			return page(a, "support_list", map(paidOrders(s("deal_id")), o -> {
				JSONObject it = byId("deal_items", o.getString("deal_item_id"));
				JSONObject x = order(o);
				x.putAll(obj("user_name", byId("users", o.getString("user_id")).getString("user_name"), "item_description",
						it.getString("description"), "is_delivery", it.getIntValue("is_delivery"), "to_repay", o.getIntValue("state") == 3
								|| o.getIntValue("state") == 4 ? 0 : 1, "format_deal_price", money(o.getDoubleValue("deal_price")),
						"format_delivery_fee", money(o.getDoubleValue("delivery_fee")), "format_total_price",
						money(o.getDoubleValue("total_price")), "format_pay_time", o.getString("pay_time"), "share_money", "",
						"format_share_money", "0.00", "repay_info", o.getString("repay_memo")));
				return x;
			}));
		}
		case "uc_account_investment/": {
			// 股权投资记录：项目已支付的投资，估值为目标金额除以出让的股份
			JSONObject d = myDeal(u(), s("deal_id"));
			return page(a, "support_list", map(paidOrders(d.getString("id")), o -> obj("id", o.getString("id"), "user_name",
					byId("users", o.getString("user_id")).getString("user_name"), "format_investment_stock_value",
					money(d.getDoubleValue("limit_price") * 100 / Math.max(1, d.getDoubleValue("transfer_share"))), "format_deal_price",
					money(o.getDoubleValue("deal_price")), "format_pay_time", o.getString("pay_time"), "order_status_info", "已支付",
					"repay_info", o.getString("repay_memo"), "to_repay", o.getIntValue("state") == 3 || o.getIntValue("state") == 4 ? 0 : 1)));
		}
		case "uc_account_setrepay/": {
			JSONObject u = u();
			JSONObject o = byId("orders", s("id"));
			myDeal(u, o.getString("deal_id"));
			copyIn(o, "repay_memo", "logistics_company", "logistics_links", "logistics_number");
			o.put("state", 3);
			o.put("repay_time", System.currentTimeMillis() / 1000);
			return ok("回报已发放");
		}
		case "uc_account_paid/": {
			myDeal(u(), s("deal_id"));
			return page(a, "paid_list", map(paidOrders(s("deal_id")), o -> obj("log_info", "支持款到账：" + o.getString("order_sn"),
					"format_money", money(o.getDoubleValue("total_price")), "pay_type", "余额", "format_create_time", o.getString("pay_time"))));
		}

		// ---- wallet
		case "uc_carry_bank/": {
			JSONObject u = u();
			List<JSONObject> ls = new ArrayList<>();
			for (JSONObject c : reversed(where("bank_cards", "user_id", u.getString("id")))) {
				JSONObject x = copy(c);
				JSONObject bank = byId("banks", c.getString("bank_id"));
				x.put("icon", bank.getString("icon"));
				x.put("background", bank.getString("background"));
				x.put("brief", "尾号 " + c.getString("bankcard").substring(c.getString("bankcard").length() - 4));
				ls.add(x);
			}
			a.put("banks", ls);
			a.put("is_view_tg", 0);
			a.put("ips_money", u.getString("ips_money"));
			a.put("bind_bank_url", page("collocation", "bind_bank", u.getString("id")));
			a.put("dw_url", page("collocation", "withdraw", u.getString("id")));
			a.put("fee_config", new JSONArray());
			return a;
		}
		case "uc_carry_bank/uc_add_bank":
			a.put("identify_name", u().getString("identify_name"));
			a.put("bank_list", db.get("banks"));
			return a;
		case "uc_carry_bank/save_bank": {
			JSONObject u = u();
			JSONObject bank = find("banks", "name", s("bank_name"));
			need(bank != null, "请选择开户行");
			need(s("bankcard").matches("\\d{12,19}"), "请输入正确的银行卡号");
			add("bank_cards", obj("user_id", u.getString("id"), "bank_id", bank.getString("id"), "bank_name", bank.getString("name"),
					"bankcard", s("bankcard"), "real_name", isEmpty(s("real_name")) ? u.getString("identify_name") : s("real_name"),
					"region_lv2", s("region_lv2"), "bankzone", s("bankzone"), "is_paid", "0"));
			return ok("银行卡添加成功");
		}
		case "uc_carry_bank/delete_bank": {
			JSONObject u = u();
			for (String id : s("bank_ids").split(",")) {
				JSONObject c = find("bank_cards", "id", id.trim());
				if (c != null && u.getString("id").equals(c.getString("user_id"))) {
					list("bank_cards").remove(c);
				}
			}
			return ok("删除成功");
		}
		case "uc_refund/save_refund": {
			JSONObject u = u();
			JSONObject card = byId("bank_cards", s("user_bank_id"));
			double m = num("money");
			need(m > 0, "请输入提现金额");
			payPassword(u, s("paypassword"));
			need(u.getDoubleValue("money") >= m, "余额不足");
			moneyMove(u, -m, "申请提现（冻结）");
			add("refunds", obj("user_id", u.getString("id"), "money", money(m), "bank_name", card.getString("bank_name"), "bankcard",
					card.getString("bankcard"), "real_name", card.getString("real_name"), "bankzone",
					isEmpty(s("bankzone")) ? card.getString("bankzone") : s("bankzone"), "status", 0, "status_info", "审核中",
					"reply_memo", "", "create_time", now()));
			return ok("提现申请已提交");
		}
		case "uc_refund/": {
			return page(a, "refund_list", map(where("refunds", "user_id", u().getString("id")),
					r -> with(r, "format_amount", "¥" + r.getString("money"))));
		}
		case "uc_account_delrefund/": {
			JSONObject r = byId("refunds", s("id"));
			need(u().getString("id").equals(r.getString("user_id")), "记录不存在");
			if (r.getIntValue("status") == 0) {
				moneyMove(me, r.getDoubleValue("money"), "取消提现（解冻）");
			}
			list("refunds").remove(r);
			return ok("删除成功");
		}
		case "uc_money_log/": {
			JSONObject u = u();
			a.put("money", u.getString("money"));
			return page(a, "log_list", reversed(where("money_logs", "user_id", u.getString("id"))));
		}
		case "uc_score_log/":
			return page(a, "log_list", reversed(where("score_logs", "user_id", u().getString("id"))));
		case "uc_point_log/":
			return page(a, "log_list", reversed(map(where("score_logs", "user_id", u().getString("id")), l -> l.getIntValue("point") != 0 ? l : null)));
		case "uc_incharge/":
			u();
			a.put("is_view_tg", 0);
			a.put("dp_url", page("collocation", "incharge", me.getString("id")));
			a.put("payment_list", db.get("payments"));
			return a;
		case "uc_save_incharge/": {
			JSONObject u = u();
			need(num("money") > 0, "请输入充值金额");
			JSONObject r = add("recharges", obj("user_id", u.getString("id"), "money", money(num("money")), "is_paid", 0, "payment",
					s("payment"), "create_time", now()));
			// 第三方支付是计费服务：替身只开出待支付的单子，它一直未支付。
			a.put("pay_type", "1");
			a.put("pay_wap", page("payment", "incharge", r.getString("id")));
			a.put("info", "充值单已生成，请在第三方支付页面完成支付");
			return a;
		}
		case "uc_account_record/": {
			return page(a, "record_list", map(reversed(where("recharges", "user_id", u().getString("id"))),
					r -> pick(r, "id", "money", "is_paid", "create_time")));
		}
		case "record_pay/":
			myRecharge(u(), s("notice_id"));
			a.put("payment_list", db.get("payments"));
			return a;
		case "record_go_pay/":
			myRecharge(u(), s("notice_id"));
			// -1: no method ticked
			need(find("payments", "id", s("payment")) != null, "请选择支付方式");
			a.put("pay_type", "wap");
			a.put("pay_wap", page("payment", "incharge", s("notice_id")));
			a.put("info", "请在第三方支付页面完成支付");
			return a;
		case "tg_money/":
			a.put("ips_money", u().getString("ips_money"));
			return a;
		case "tg_yeepay_recharge/":
		case "tg_yeepay_withdraw/":
			u();
			// 第三方托管账户未开通：没有托管流水。
			return page(a, "refund_list", new ArrayList<JSONObject>());
		case "tg_money_freeze/":
			return page(a, "refund_list", map(where("money_freezes", "user_id", u().getString("id")),
					f -> with(f, "format_amount", "¥" + f.getString("money"))));
		case "tg_money_freeze/set_money_unfreeze":
		case "tg_money_freeze/set_money_freeze": {
			// 诚意金：1 已冻结，3 申请解冻审核中；申请解冻 1→3，取消解冻 3→1
			JSONObject f = byId("money_freezes", s("id"));
			need(u().getString("id").equals(f.getString("user_id")), "记录不存在");
			boolean unfreeze = act2.equals("set_money_unfreeze");
			need(f.getIntValue("status") == (unfreeze ? 1 : 3), "该诚意金状态已变更");
			f.put("status", unfreeze ? 3 : 1);
			f.put("status_info", unfreeze ? "申请解冻审核中" : "已冻结");
			return ok(unfreeze ? "解冻申请已提交" : "已取消解冻申请");
		}

		// ---- coupons, levels, sign-in, invite, honors
		case "cash_coupon/":
		case "cash_coupon/get_other_coupon": {
			a.put("lists", map(where("coupons", "user_id", u().getString("id")), c -> (c.getIntValue("status") == 0) == act2.isEmpty() ? c : null));
			if (act2.isEmpty() && a.getJSONArray("lists").isEmpty()) {
				a.put("response_code", 2); // 没有可用的现金券
			}
			return a;
		}
		case "cash_coupon/get_use_coupon": {
			a.put("lists", map(where("coupons", "user_id", u().getString("id")),
					c -> c.getIntValue("status") == 0 && c.getDoubleValue("limit") <= num("money") ? c : null));
			return a;
		}
		case "cash_coupon/issue_get_coupon":
		case "cash_coupon/issue_coupon": {
			JSONObject u = u();
			need(u.getIntValue("newbie_coupon") == 0, "您已领取过新手红包");
			if (act2.equals("issue_coupon")) {
				for (Object c : db.getJSONArray("newbie_coupons")) {
					JSONObject x = copy((JSONObject) c);
					x.put("user_id", u.getString("id"));
					x.put("status", 0);
					add("coupons", x);
				}
				u.put("newbie_coupon", 1);
				return ok("新手红包已放入您的账户");
			}
			return ok("可领取新手红包");
		}
		case "discount_coupon/get_use_discount_coupon":
			a.put("lists", where("lucky_bags", "user_id", u().getString("id")));
			return a;
		case "point/get_userlevel_couponlist": {
			a.put("coupon_list", map(list("level_coupons"), c -> with(c, "status", got(u(), c) ? 1
					: u().getIntValue("user_level") >= c.getIntValue("level") ? 0 : 2)));
			return a;
		}
		case "point/get_userlevel_coupon": {
			JSONObject u = u();
			JSONObject lc = find("level_coupons", "id", s("id"));
			need(lc != null, "礼券不存在");
			need(u.getIntValue("user_level") >= lc.getIntValue("level"), "等级不够，暂不能领取");
			need(!got(u, lc), "您已领取过该礼券");
			add("coupons", obj("user_id", u.getString("id"), "level_coupon_id", lc.getString("id"), "coupon_money", lc.getString("coupon_money"),
					"limit", lc.getString("limit"), "date", "2030-12-31", "brief", lc.getString("desc"), "use_rule", lc.getString("desc"),
					"type", "3", "sale", "0", "status", 0));
			return ok("领取成功");
		}
		case "point/get_user_level":
		case "point/get_level": {
			JSONObject u = u();
			JSONObject lv = find("levels", "level", u.getString("user_level"));
			JSONObject next = find("levels", "level", String.valueOf(u.getIntValue("user_level") + 1));
			a.putAll(lv);
			a.put("user_name", u.getString("user_name"));
			a.put("headimgurl", u.getString("image"));
			a.put("point", u.getString("point"));
			a.put("limit", next == null ? "0" : String.valueOf(Math.max(0, next.getIntValue("limit") - u.getIntValue("point"))));
			a.put("percent", next == null ? 100 : Math.min(100, u.getIntValue("point") * 100 / Math.max(1, next.getIntValue("limit"))));
			a.put("ratio", a.get("percent"));
			return a;
		}
		case "point/is_sign":
		case "point/sign":
		case "point/sign_in":
			return sign(u(), act2.equals("sign_in"));
		case "point/share": {
			JSONObject u = u();
			a.put("link", u.getString("invite_link"));
			a.put("share_url", u.getString("invite_link"));
			a.put("share_title", "我在看电影众筹，一起来吧");
			a.put("share_brief", "注册即得新手红包");
			a.put("share_pic", "{base}/img/invite.png");
			return a;
		}
		case "home/deal_share": {
			JSONObject u = u();
			List<JSONObject> ls = new ArrayList<>();
			for (JSONObject o : where("orders", "user_id", u.getString("id"))) {
				JSONObject d = byId("deals", o.getString("deal_id"));
				if (o.getIntValue("order_status") == 3) {
					ls.add(obj("deal_id", d.getString("id"), "deal_name", d.getString("name"), "total_price", o.getString("total_price"),
							"index_image", d.getString("image"), "color", 1, "share_title", "我支持了《" + d.getString("name") + "》",
							"link", page("deal", "honor", o.getString("id"))));
				}
			}
			a.put("deals", ls);
			a.put("identify_name", u.getString("identify_name"));
			return a;
		}
		case "home/deal_share_response":
			u();
			addScore(me, 5, "分享支持证书");
			return ok("分享成功");

		// ---- community
		case "community/index_top":
			a.put("icons", links("icon"));
			a.put("slides", links("slide"));
			a.put("mnews", articles(list("articles")));
			return a;
		case "community/index_bottom":
		case "community/detail": {
			List<JSONObject> ts = new ArrayList<>();
			for (JSONObject t : list("topics")) {
				if (act2.equals("index_bottom") || s("id").equals(t.getString("s_id"))) {
					ts.add(topic(t));
				}
			}
			if (s("type").equals("1")) {
				ts.sort((x, y) -> y.getIntValue("reply") - x.getIntValue("reply"));
			} else {
				ts.sort((x, y) -> y.getString("create_time").compareTo(x.getString("create_time")));
			}
			if (act2.equals("detail")) {
				JSONObject sub = byId("subjects", s("id"));
				a.putAll(sub);
				a.putAll(ok(""));
				a.put("topics", String.valueOf(ts.size()));
			}
			return page(a, "topic_list", ts);
		}
		case "community/index":
		case "community/subject": {
			List<JSONObject> ls = new ArrayList<>();
			for (JSONObject sub : list("subjects")) {
				JSONObject x = copy(sub);
				x.put("topics", String.valueOf(where("topics", "s_id", sub.getString("id")).size()));
				ls.add(x);
			}
			a.put("topic_list", topics(list("topics")));
			return page(a, "subject_list", ls);
		}
		case "community/new_reply_num":
			a.put("is_login", me == null ? 0 : 1);
			a.put("new_reply", String.valueOf(me == null ? 0 : where("notices", "user_id", me.getString("id")).size()));
			return a;
		case "community/new_reply_list": {
			JSONObject u = u();
			List<JSONObject> ls = new ArrayList<>();
			for (JSONObject n : reversed(where("notices", "user_id", u.getString("id")))) {
				JSONObject x = copy(n);
				JSONObject from = byId("users", n.getString("from_id"));
				x.put("id", n.getString("c_id"));
				x.put("T_id", n.getString("t_id"));
				x.put("nickname", from.getString("user_name"));
				x.put("headimgurl", from.getString("image"));
				ls.add(x);
			}
			a.put("is_login", 1);
			return page(a, "new_reply_list", ls);
		}
		case "community/delete_new_notice": {
			List<JSONObject> ns = where("notices", "c_id", s("id"));
			ns.removeIf(n -> !u().getString("id").equals(n.getString("user_id")));
			need(!ns.isEmpty(), "消息不存在");
			list("notices").removeAll(ns);
			return ok("删除成功");
		}
		case "community/post": {
			JSONObject u = u();
			need(!s("title").isEmpty() && !s("content").isEmpty(), "请填写标题和内容");
			JSONArray images = new JSONArray();
			for (String k : q.keySet()) {
				if (k.startsWith("file:")) {
					// Each uploaded topic image is also kept only as a made-up path, built from
					// the part name after "file:" plus a random suffix. Its width and height are
					// the fixed 640×480 and 160×120, not read from the file.
					String img = "{base}/img/topic_" + k.substring(5) + "_" + random.nextInt(1000) + ".png";
					images.add(obj("img_big_url", img, "img_small_url", img, "img_big_width", "640", "img_big_height", "480",
							"img_small_width", "160", "img_small_height", "120"));
				}
			}
			add("topics", obj("s_id", isEmpty(s("s_id")) ? "1" : s("s_id"), "user_id", u.getString("id"), "title", s("title"), "content",
					s("content"), "create_time", now(), "click", 0, "is_top", "0", "show_type", "0", "praise", 0, "images", images));
			return ok("发帖成功");
		}
		case "community/topic_detail": {
			JSONObject t = byId("topics", s("id"));
			bump(t, "click");
			a.putAll(topic(t));
			a.putAll(ok(""));
			return a;
		}
		case "community/comment_list": {
			JSONObject r = page(a, "comment_list", comments(top("topic", s("id"))));
			r.getJSONObject("page").put("total", String.valueOf(top("topic", s("id")).size()));
			return r;
		}
		case "community/reply_comment": {
			JSONObject t = byId("topics", s("t_id"));
			boolean onTopic = isEmpty(s("p_id")) || s("p_id").equals("0");
			JSONObject p = onTopic ? null : byId("comments", s("p_id"));
			// a reply to a reply joins its floor
			JSONObject floor = p == null || "0".equals(p.getString("pid")) ? p : byId("comments", p.getString("pid"));
			JSONObject c = addComment("topic", t.getString("id"), floor == null ? "0" : floor.getString("id"));
			String to = onTopic ? t.getString("user_id") : p.getString("user_id");
			if (!to.equals(me.getString("id"))) {
				add("notices", obj("user_id", to, "from_id", me.getString("id"), "t_id", t.getString("id"), "c_id",
						(floor == null ? c : floor).getString("id"), "type", "1", "show_type",
						t.getString("show_type"), "content", "回复了你：" + s("content"), "create_time", now()));
			}
			a.putAll(comment(c));
			a.putAll(ok("回复成功"));
			a.put("is_login", 1);
			return a;
		}
		case "community/comment_detail": {
			a.putAll(comment(byId("comments", s("id"))));
			a.putAll(ok(""));
			return page(a, "reply_list", comments(where("comments", "pid", s("id"))));
		}
		case "community/share_topic":
			byId("topics", s("t_id"));
			return ok("分享成功");
		case "community/delete_topic": {
			JSONObject t = byId("topics", s("t_id"));
			need(u().getString("id").equals(t.getString("user_id")), "只能删除自己的帖子");
			list("topics").remove(t);
			list("comments").removeAll(top("topic", t.getString("id")));
			a.put("info", "删除成功");
			a.put("response_info", "删除成功");
			return a;
		}
		case "community/add_praise": {
			JSONObject t = byId("topics", s("t_id"));
			if (!praise("topic", t.getString("id"))) {
				a.put("response_code", 3);
				a.put("response_info", "您已点赞");
				return a;
			}
			bump(t, "praise");
			a.put("response_info", "点赞成功");
			a.put("is_login", "1");
			return a;
		}

		// ---- news
		case "app_news/news_list": {
			List<JSONObject> ls = new ArrayList<>();
			for (JSONObject n : list("news")) {
				if (s("id").isEmpty() || s("id").equals(n.getString("cate_id"))) {
					ls.add(news(n));
				}
			}
			return page(a, "news", ls);
		}
		case "app_news/news_detail": {
			JSONObject n = byId("news", s("id"));
			bump(n, "read_count");
			a.put("news_detail", news(n));
			return a;
		}
		case "app_news/praise": {
			boolean ofComment = s("type").equals("1");
			JSONObject x = byId(ofComment ? "comments" : "news", s("id"));
			need(praise(ofComment ? "comment" : "news", x.getString("id")), "您已经赞过了");
			bump(x, ofComment ? "praise" : "praise_count");
			a.put("praise_count", x.getString(ofComment ? "praise" : "praise_count"));
			return a;
		}
		case "app_news/comment_list": {
			List<JSONObject> all = comments(top("news", s("id")));
			List<JSONObject> hot = new ArrayList<>(all);
			hot.sort((x, y) -> y.getIntValue("praise") - x.getIntValue("praise"));
			a.put("hot_comment", hot.subList(0, Math.min(3, hot.size())));
			return page(a, "comment", all);
		}
		case "app_news/comment_detail":
			a.put("f_comment", comment(byId("comments", s("id"))));
			return page(a, "comment", comments(where("comments", "pid", s("id"))));
		case "app_news/save_comment": {
			JSONObject n = byId("news", s("id"));
			// a reply to a reply joins its floor
			JSONObject p = isEmpty(s("comment_id")) ? null : byId("comments", s("comment_id"));
			addComment("news", n.getString("id"), p == null || "0".equals(p.getString("pid")) ? s("comment_id") : p.getString("pid"));
			bump(n, "comment_count");
			return ok("评论成功");
		}

		// ---- box office, experts
		case "expert/": {
			JSONObject e = list("experts").get(0);
			List<JSONObject> ex = new ArrayList<>();
			for (JSONObject x : list("experts")) {
				ex.add(obj("data", x.getString("id"), "name", x.getString("name"), "img", x.getString("head")));
			}
			a.put("id", e.getString("deal_id"));
			a.put("title", e.getString("deal_name") + " 票房预测");
			a.put("infos", pick(e, "name", "head", "professional", "description", "prospect"));
			a.put("expert_list", ex);
			a.put("expert_info_list", ex);
			a.put("expert_down", ex.get(0));
			a.put("lists", list("movies"));
			return a;
		}
		case "expert/get_expert_info": {
			List<JSONObject> ls = new ArrayList<>();
			for (JSONObject e : list("experts")) {
				JSONObject x = copy(e);
				x.put("praise_status", praised("expert", e.getString("id")) ? "1" : "0");
				// the estimates of the expert the screen was opened for
				if (s("id").equals(e.getString("id"))) {
					ls.add(x);
				}
			}
			a.put("info", ls.isEmpty() ? null : ls.get(0));
			a.put("lists", ls);
			return a;
		}
		case "expert/add_praise": {
			JSONObject e = byId("experts", s("id"));
			need(praise("expert", e.getString("id")), "您已经赞过了");
			bump(e, "praise_count");
			a.putAll(ok("点赞成功"));
			a.put("praise_count", e.getString("praise_count"));
			return a;
		}
		case "expert/get_expert_comment":
			a.put("comment_count", top("expert", s("id")).size());
			return page(a, "comment_list", comments(reversed(top("expert", s("id")))));
		case "expert/add_expert_comment":
			addComment("expert", s("id"), s("pid"));
			bump(byId("experts", s("id")), "comment_count");
			return ok("评论成功");
		case "expert/get_expert_list": {
			List<JSONObject> ls = new ArrayList<>();
			for (JSONObject e : list("experts")) {
				if (s("type").isEmpty() || s("type").equals(e.getString("type"))) {
					ls.add(e);
				}
			}
			a.put("lists", ls);
			return a;
		}
		case "expert/get_movie_appraise_info": {
			JSONObject e = byId("experts", s("id"));
			a.put("prospect", e.getString("prospect"));
			a.put("expert_image", e.getString("head"));
			for (String k : new String[] { "one", "two", "three", "four" }) {
				a.put(k, new JSONArray());
			}
			a.put("one", copyList(list("experts")));
			return a;
		}

		// ---- delivery addresses
		case "consignee/":
			a.put("consignee_list", where("consignees", "user_id", u().getString("id")));
			return a;
		case "consignee/set_default": {
			JSONObject c = myConsignee(u(), s("id"));
			for (JSONObject x : where("consignees", "user_id", me.getString("id"))) {
				x.put("is_default", 0);
			}
			c.put("is_default", 1);
			return ok("已设为默认地址");
		}
		case "save_consignee/":
		case "edit_consignee/": {
			JSONObject u = u();
			need(!s("consignee").isEmpty() && s("mobile").matches("1\\d{10}") && !s("address").isEmpty(), "请填写收货人、正确的手机号和详细地址");
			JSONObject c = act.equals("edit_consignee") ? myConsignee(u, s("id")) : add("consignees", obj("user_id", u.getString("id")));
			copyIn(c, "consignee", "province", "city", "address", "mobile", "zip");
			boolean isDefault = s("is_default").equals("1") || where("consignees", "user_id", u.getString("id")).size() == 1;
			if (isDefault) {
				for (JSONObject x : where("consignees", "user_id", u.getString("id"))) {
					x.put("is_default", 0);
				}
			}
			c.put("is_default", isDefault ? 1 : c.getIntValue("is_default"));
			return ok("地址已保存");
		}
		case "del_consignee/":
			list("consignees").remove(myConsignee(u(), s("id")));
			return ok("地址已删除");

		// ---- initiating projects, rewards
		case "project/check_add": {
			JSONObject u = u();
			a.put("user_investor_status", u.getIntValue("user_investor_status"));
			a.put("status", isEmpty(u.getString("mobile")) ? 0 : 1);
			a.put("info", isEmpty(u.getString("mobile")) ? "请先绑定手机" : "");
			return a;
		}
		case "project/save_project": {
			JSONObject u = u();
			need(!s("name").isEmpty() && num("limit_price") > 0 && num("deal_days") > 0, "请填写项目名称、目标金额和筹款天数");
			JSONObject d = add("deals", obj("user_id", u.getString("id"), "type", 0, "status", 0, "is_effect", 0, "is_success", 0,
					"support_amount", 0, "support_count", 0, "focus_count", 0, "comment_count", 0, "parise_count", 0, "begin_time", today(),
					"end_time", "2030-12-31", "calculator_type", "0", "image", "{base}/img/poster_new.png"));
			copyIn(d, "name", "limit_price", "deal_days", "cate_id", "province", "city", "brief", "descript");
			d.put("description", s("descript"));
			a.put("deal_id", d.getString("id"));
			a.put("info", "项目已保存，请设置回报");
			return a;
		}
		case "project/submit_project": {
			JSONObject d = myDeal(u(), s("deal_id"));
			need(!where("deal_items", "deal_id", d.getString("id")).isEmpty(), "请至少设置一项回报");
			d.put("is_effect", 2);
			return ok("项目已提交审核");
		}
		case "project/delete": {
			JSONObject d = myDeal(u(), s("deal_id"));
			need(d.getIntValue("is_effect") != 1, "已上线的项目不能删除");
			list("deals").remove(d);
			list("deal_items").removeAll(where("deal_items", "deal_id", d.getString("id")));
			return ok("项目已删除");
		}
		case "project_item/index": {
			JSONObject d = myDeal(u(), s("deal_id"));
			List<JSONObject> ls = new ArrayList<>();
			for (JSONObject it : where("deal_items", "deal_id", d.getString("id"))) {
				JSONObject x = copy(it);
				JSONArray imgs = new JSONArray();
				for (Object img : it.getJSONArray("images")) {
					imgs.add(obj("id", String.valueOf(imgs.size() + 1), "image", img));
				}
				x.put("images_list", imgs);
				ls.add(x);
			}
			a.put("deal_id", d.getIntValue("id"));
			return page(a, "deal_item_list", ls);
		}
		case "project_item/save_item": {
			JSONObject d = myDeal(u(), s("deal_id"));
			need(num("price") > 0 && !s("content").isEmpty(), "请填写支持金额和回报内容");
			JSONObject it = isEmpty(s("id")) ? add("deal_items", obj("deal_id", d.getString("id"), "type", 0, "support_count", 0))
					: byId("deal_items", s("id"));
			copyIn(it, "price", "repaid_day", "is_delivery", "delivery_fee", "is_limit_user", "limit_user", "is_share", "share_fee");
			it.put("description", s("content"));
			it.put("deal_item_name", s("content").length() > 8 ? s("content").substring(0, 8) : s("content"));
			JSONArray imgs = new JSONArray();
			for (String keep : s("images_save_ids").split(",")) {
				int i = (int) toNum(keep) - 1;
				if (i >= 0 && it.getJSONArray("images") != null && i < it.getJSONArray("images").size()) {
					imgs.add(it.getJSONArray("images").get(i));
				}
			}
			for (String k : q.keySet()) {
				if (k.startsWith("file:images_")) {
					// Images from new "file:images_" parts are appended after the kept ones under
					// made-up paths; the uploaded bytes are not stored. For example,
					// images_save_ids "2" with one new part gives the old second image followed by
					// one new path.
					imgs.add("{base}/img/item_" + k.substring(5) + "_" + random.nextInt(1000) + ".png");
				}
			}
			it.put("images", imgs);
			return ok("回报已保存");
		}
		case "project_item/delete": {
			myDeal(u(), s("deal_id"));
			list("deal_items").remove(byId("deal_items", s("id")));
			return ok("回报已删除");
		}

		// ---- equity: certification, lead/follow investing, enquiries, deposit
		case "certification_of_investors/":
		case "certification_institutional_investor/": {
			JSONObject u = u();
			boolean person = act.equals("certification_of_investors");
			need(!s(person ? "ex_real_name" : "identify_name").isEmpty() && !s("identify_number").isEmpty(), "请填写完整的认证资料");
			copyIn(u, "ex_real_name", "identify_name", "identify_number", "identify_business_name", "is_investor");
			if (person) {
				u.put("identify_name", s("ex_real_name"));
			} else {
				// the institution's certification shows the name it was certified with as ex_real_name
				u.put("ex_real_name", s("identify_name"));
			}
			for (String k : q.keySet()) {
				if (k.startsWith("file:")) {
					// Each certification upload is saved as a made-up path under the user's own
					// field of the same name (for example "file:x" becomes field x). The file
					// itself is not stored.
					u.put(k.substring(5), "{base}/img/" + k.substring(5) + "_" + u.getString("id") + ".png");
				}
			}
			// 替身即时审核：资料齐全即认证通过。
			u.put("user_investor_status", 1);
			return ok("认证资料已提交，审核通过");
		}
		case "lead_investor_application/":
		case "continue_investor_application/": {
			JSONObject u = u();
			JSONObject d = byId("deals", s("deal_id"));
			boolean lead = act.startsWith("lead");
			JSONObject ap = application(u, d, lead ? "leader" : "follow");
			if (u.getIntValue("user_investor_status") != 1) {
				a.put("status", 0);
				a.put("url", "investor#index");
				a.put("info", "请先完成投资者认证");
			} else if (ap == null && lead) {
				a.put("status", 2);
				a.put("info", "请先提交领投申请");
			} else if (u.getDoubleValue("mortgage_money") <= 0) {
				a.put("status", 0);
				a.put("url", "account#mortgate_pay");
				a.put("info", "请先缴纳诚意金");
			} else {
				a.put("status", 1);
				a.put("boxid", lead ? "append_money" : "enquiry_index_form");
				a.put("title", d.getString("name"));
				a.put("inquiry_num", where("applications", "deal_id", d.getString("id")).size());
			}
			return a;
		}
		case "led_info_submit/":
		case "led_info_submit/edit": {
			JSONObject u = u();
			need(!s("introduce").isEmpty(), "请填写领投理由");
			JSONObject ap = act2.equals("edit") ? byId("applications", s("id")) : application(u, byId("deals", s("deal_id")), "leader");
			if (ap == null) {
				ap = add("applications", obj("user_id", u.getString("id"), "deal_id", s("deal_id"), "type", "leader", "status", 0,
						"create_time", now()));
			}
			copyIn(ap, "cates", "introduce");
			return ok("领投申请已提交");
		}
		case "delete_leader_investor/": {
			JSONObject ap = application(u(), byId("deals", s("deal_id")), "leader");
			need(ap != null, "您没有领投申请");
			list("applications").remove(ap);
			return ok("领投申请已撤销");
		}
		case "investor_enquiry_page/": {
			JSONObject u = u();
			JSONObject d = byId("deals", s("deal_id"));
			// 询价（是）填估值与理由；不询价（否，enquiry=0）按最终估值只填认筹金额
			a.put("status", u.getIntValue("user_investor_status") != 1 ? 0 : s("enquiry").equals("0") ? 2 : 1);
			a.put("url", u.getIntValue("user_investor_status") == 1 ? "" : "investor#index");
			a.put("info", u.getIntValue("user_investor_status") == 1 ? "" : "请先完成投资者认证");
			a.put("title", d.getString("name"));
			a.put("inquiry_num", where("applications", "deal_id", d.getString("id")).size());
			a.put("boxid", s("enquiry").isEmpty() ? "1" : s("enquiry"));
			return a;
		}
		case "investor_enquiry_save/":
		case "investor_enquirymoney_save/":
		case "investor_save_money/": {
			JSONObject u = u();
			JSONObject d = byId("deals", s("deal_id"));
			need(num("money") > 0, "请输入金额");
			// 领投金额（领投人的金额框）、询价、按最终估值跟投
			String type = act.equals("investor_save_money") ? "lead" : act.equals("investor_enquiry_save") ? "enquiry" : "follow";
			JSONObject ap = add("applications", obj("user_id", u.getString("id"), "deal_id", d.getString("id"), "type", type, "status", 0,
					"create_time", now()));
			copyIn(ap, "money", "is_partner", "stock_value", "investment_reason", "funding_to_help");
			return ok("已提交");
		}
		case "mortgate_pay/": {
			JSONObject u = u();
			byId("deals", s("deal_id"));
			// The deposit shown is the fixed amount 1000.00 for every deal; ye_mortgage_pay also
			// uses 1000 when no positive money is sent.
			a.put("money", "1000.00");
			a.put("enquier_num", where("applications", "deal_id", s("deal_id")).size());
			a.put("is_view_tg", 0);
			a.put("payment_list", db.get("payments"));
			a.put("money_format", "¥" + money(u.getDoubleValue("money")));
			return a;
		}
		case "ye_mortgage_pay/": {
			JSONObject u = u();
			byId("deals", s("deal_id"));
			double m = num("money") > 0 ? num("money") : 1000;
			// the deposit screen sends the pay password as typed
			payPassword(u, payHash(s("paypassword")));
			need(u.getDoubleValue("money") >= m, "余额不足");
			moneyMove(u, -m, "缴纳诚意金");
			u.put("mortgage_money", u.getDoubleValue("mortgage_money") + m);
			return ok("诚意金已缴纳");
		}
		case "tg_mortgate_pay/":
			u();
			return fail("第三方托管支付在此不可用，诚意金未缴纳");
		case "project_follow/": {
			JSONObject d = byId("deals", s("deal_id"));
			a.put("deal_info", obj("name", d.getString("name"), "province", d.getString("province"), "city", d.getString("city"),
					"deal_type", d.getString("type"), "user_name", byId("users", d.getString("user_id")).getString("user_name")));
			List<JSONObject> ls = new ArrayList<>();
			for (JSONObject ap : where("applications", "deal_id", d.getString("id"))) {
				if ("leader".equals(ap.getString("type"))) {
					// the approved leader only, as the equity detail shows
					if (ap.getIntValue("status") == 1) {
						a.put("leader_info", applicant(ap));
					}
				} else {
					ls.add(applicant(ap));
				}
			}
			return page(a, "enquiry_info_list", ls);
		}
		case "mine_investor_status/": {
			JSONObject u = u();
			List<JSONObject> ls = new ArrayList<>();
			for (JSONObject ap : where("applications", "user_id", u.getString("id"))) {
				JSONObject x = applicant(ap);
				JSONObject d = byId("deals", ap.getString("deal_id"));
				x.put("deal_name", d.getString("name"));
				x.put("deal_image", d.getString("image"));
				x.put("cates", new JSONArray());
				// 领投申请可编辑领投资料
				x.put("is_view_button", "leader".equals(ap.getString("type")) ? 3 : 0);
				// 审核通过的投资有待付的订单：1 去支付（OrderPayStockActivity 继续支付）
				JSONObject o = find("orders", "id", ap.getString("order_id"));
				if (o != null) {
					boolean paid = o.getIntValue("order_status") == 3;
					x.put("investor_money_status", paid ? 2 : 1);
					x.put("investor_money_status_info", paid ? "已支付" : "继续支付");
					x.put("is_view_button", paid ? 0 : 1);
					x.put("order_info", stockOrder(o, d));
				}
				// type: 0 询价 1 领投（领投资格 leader 与领投金额 lead）2 跟投，与 uc_account_investor 的一样
				String type = "leader".equals(ap.getString("type")) ? "lead" : ap.getString("type");
				if (s("type").isEmpty() || new String[] { "enquiry", "lead", "follow" }[(int) num("type")].equals(type)) {
					ls.add(x);
				}
			}
			return page(a, "investor_list", ls);
		}
		case "uc_account_investor/":
		case "uc_account_leader/": {
			JSONObject d = myDeal(u(), s("deal_id"));
			List<JSONObject> ls = new ArrayList<>();
			for (JSONObject ap : where("applications", "deal_id", d.getString("id"))) {
				boolean leader = "leader".equals(ap.getString("type"));
				// uc_account_investor 的 type：0 询价 1 领投 2 跟投
				if (act.equals("uc_account_leader") ? leader
						: new String[] { "enquiry", "lead", "follow" }[(int) num("type")].equals(ap.getString("type"))) {
					ls.add(applicant(ap));
				}
			}
			a.put("deal", deal(d));
			return page(a, "investor_list", ls);
		}
		case "uc_account_investor/investor_examine":
		case "uc_account_leader/lead_examine": {
			JSONObject ap = byId("applications", s("id"));
			JSONObject d = myDeal(u(), ap.getString("deal_id"));
			ap.put("status", s("status").equals("1") ? 1 : 2);
			// 通过的投资金额成为投资人待付的投资订单：type 3 如投资档，而非股权档的 2（订单列表把 2 读作无私奉献）
			if (ap.getIntValue("status") == 1 && ap.getDoubleValue("money") > 0 && isEmpty(ap.getString("order_id"))) {
				JSONObject it = find("deal_items", "deal_id", d.getString("id"));
				double m = ap.getDoubleValue("money");
				JSONObject o = add("orders", obj("order_sn", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + random.nextInt(10),
						"user_id", ap.getString("user_id"), "deal_id", d.getString("id"), "deal_item_id", it.getString("id"), "deal_price", m,
						"delivery_fee", 0, "coupon_money", 0, "coupon_id", "", "total_price", m, "credit_pay", 0, "order_status", 8, "state", 0,
						"type", 3, "pay_time", "", "consignee_id", "", "support_memo", "", "repay_time", 0, "repay_memo", ""));
				ap.put("order_id", o.getString("id"));
			}
			return ok(s("status").equals("1") ? "已通过" : "已拒绝");
		}
		}
		return null;
	}

	// ---------- the user, settings, codes

	private JSONObject u() {
		if (me == null) {
			loginNeeded = true;
			throw new Fail(q.containsKey("pwd") ? "用户名或密码错误，请重新登录" : "请先登录");
		}
		return me;
	}

	private JSONObject center(JSONObject u) {
		JSONObject a = copy(u);
		a.remove("user_pwd");
		a.remove("paypassword");
		a.putAll(ok(""));
		a.put("money_format", "¥" + money(u.getDoubleValue("money")));
		a.put("acct_url", page("collocation", "register", u.getString("id")));
		// the categories the user follows, saved as ids ("2,3") by uc_save_userinfo
		List<String> ids = java.util.Arrays.asList(String.valueOf(u.getString("cates")).split(","));
		a.put("cate_name", map(list("cates"), c -> ids.contains(c.getString("id")) ? c : null));
		return a;
	}

	private JSONObject settings(JSONObject u, String info) {
		JSONObject a = ok(info);
		a.put("user_anme", u.getString("user_name"));
		a.put("nickname", u.getString("user_name"));
		a.put("email", u.getString("email"));
		a.put("mobile", u.getString("mobile"));
		a.put("is_nickname", 1);
		a.put("is_user_pwd", 1);
		a.put("is_email", isEmpty(u.getString("email")) ? 0 : 1);
		a.put("is_mobile", isEmpty(u.getString("mobile")) ? 0 : 1);
		a.put("is_paypassword", isEmpty(u.getString("paypassword")) ? 0 : 1);
		a.put("is_identity", isEmpty(u.getString("identify_number")) ? 0 : 1);
		a.put("is_investor", u.getIntValue("is_investor"));
		return a;
	}

	/** "Sends" a code: kept in the store and printed, as an SMS or e-mail would reach the user. */
	private JSONObject sendCode(String to, String why) {
		need(!isEmpty(to), "请先绑定手机或邮箱");
		// The code is always six digits, from 100000 to 999999. A new code for the same address
		// replaces the old one, and checkCode removes it after one match, so each code works once.
		String code = String.valueOf(100000 + random.nextInt(900000));
		db.getJSONObject("codes").put(to, code);
		System.out.println("stubserver: verification code for " + to + " (" + why + "): " + code);
		return ok("验证码已发送至 " + to);
	}

	private void checkCode(String to, String code) {
		need(!isEmpty(code) && code.equals(db.getJSONObject("codes").getString(to)), "验证码错误");
		db.getJSONObject("codes").remove(to);
	}

	private void payPassword(JSONObject u, String sent) {
		need(!isEmpty(u.getString("paypassword")), "请先设置支付密码");
		need(u.getString("paypassword").equals(sent), "支付密码错误");
	}

	/** A pay password as typed, hashed the way the store keeps it: md5 twice with the order-pay screen's salt. */
	private static String payHash(String typed) {
		return CryptoUtil.md5(CryptoUtil.md5(typed + PAY_PASSWORD_SALT));
	}

	private void moneyMove(JSONObject u, double m, String info) {
		u.put("money", Math.round((u.getDoubleValue("money") + m) * 100) / 100.0);
		// the balance log parses the amount as a plain decimal ("-1000.00")
		add("money_logs", obj("user_id", u.getString("id"), "money", new DecimalFormat("0.00").format(m), "log_info", info, "log_time", now(),
				"score", "0", "point", "0"));
	}

	private void addScore(JSONObject u, int n, String info) {
		u.put("score", u.getIntValue("score") + n);
		u.put("point", u.getIntValue("point") + n);
		add("score_logs", obj("user_id", u.getString("id"), "score", String.valueOf(n), "point", String.valueOf(n), "money", "0", "log_info",
				info, "log_time", now()));
	}

	private JSONObject sign(JSONObject u, boolean doSign) {
		JSONObject mine = null;
		for (JSONObject x : where("signs", "user_id", u.getString("id"))) {
			mine = x;
		}
		boolean signed = mine != null && today().equals(mine.getString("date"));
		JSONObject a;
		if (doSign) {
			need(!signed, "今天已经签到过了");
			if (mine == null) {
				mine = add("signs", obj("user_id", u.getString("id"), "continuity_count", 0));
			}
			// 昨天签过则连续天数加一，否则从一重新算
			String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
			mine.put("continuity_count", yesterday.equals(mine.getString("date")) ? mine.getIntValue("continuity_count") + 1 : 1);
			mine.put("sign_count", mine.getIntValue("sign_count") + 1);
			mine.put("date", today());
			addScore(u, 5, "签到");
			signed = true;
			a = ok("签到成功，积分 +5");
		} else {
			a = ok(signed ? "今天已签到" : "今天还未签到");
		}
		List<JSONObject> ls = new ArrayList<>();
		for (JSONObject x : list("signs")) {
			JSONObject who = byId("users", x.getString("user_id"));
			ls.add(obj("user_id", who.getString("id"), "nick_name", who.getString("user_name"), "headimgurl", who.getString("image"),
					"continuity_count", x.getString("continuity_count")));
		}
		// 连续签到排行：前五名
		ls.sort((x, y) -> y.getIntValue("continuity_count") - x.getIntValue("continuity_count"));
		a.put("sign_list", ls.subList(0, Math.min(5, ls.size())));
		a.put("is_sign", signed ? 1 : 0);
		a.put("is_login", 1);
		a.put("score", u.getString("score"));
		a.put("sign_count", mine == null ? "0" : mine.getString("sign_count"));
		a.put("continuity_count", mine == null ? "0" : mine.getString("continuity_count"));
		a.put("sign_desc", "每日签到积分 +5");
		return a;
	}

	// ---------- orders and payment

	private JSONObject goPay(JSONObject u) {
		JSONObject it = byId("deal_items", s("id"));
		JSONObject d = byId("deals", it.getString("deal_id"));
		need(d.getIntValue("status") == 1, "项目不在筹款中");
		double m = num("money") > 0 ? num("money") : it.getDoubleValue("price");
		double coupon = 0;
		if (!isEmpty(s("coupon_id"))) {
			JSONObject c = byId("coupons", s("coupon_id"));
			need(u.getString("id").equals(c.getString("user_id")) && c.getIntValue("status") == 0 && c.getDoubleValue("limit") <= m,
					"代金券不可用");
			coupon = c.getDoubleValue("coupon_money");
		}
		double fee = it.getIntValue("is_delivery") == 1 ? it.getDoubleValue("delivery_fee") : 0;
		if (it.getIntValue("is_delivery") == 1) {
			need(!isEmpty(s("consignee_id")) && find("consignees", "id", s("consignee_id")) != null, "请选择收货地址");
		}
		JSONObject o = add("orders", obj("order_sn", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + random.nextInt(10),
				"user_id", u.getString("id"), "deal_id", d.getString("id"), "deal_item_id", it.getString("id"), "deal_price", m,
				"delivery_fee", fee, "coupon_money", coupon, "coupon_id", s("coupon_id"), "total_price", m + fee - coupon, "credit_pay", 0,
				"order_status", 8, "state", 0, "type", it.getIntValue("type"), "pay_time", "", "consignee_id", s("consignee_id"),
				"support_memo", s("memo"), "repay_time", 0, "repay_memo", ""));
		JSONObject a = ok("订单已生成");
		a.put("order_id", o.getString("id"));
		a.put("order_info", obj("deal_name", d.getString("name")));
		return a;
	}

	/**
	 * The balance part (credit) is paid from the user's money after checking the pay password; the
	 * rest goes to a third-party payment, a billing service here, so the order then stays unpaid.
	 */
	private JSONObject payOrder(JSONObject u, String act2) {
		JSONObject o = myOrder(u, s(q.containsKey("order_id") ? "order_id" : "id"));
		JSONObject a = ok("");
		double left = o.getDoubleValue("total_price") - o.getDoubleValue("credit_pay");
		double credit = Math.min(num("credit") > 0 ? num("credit") : num("continue_credit"), left);
		if (act2.equals("third_party")) {
			return fail("第三方支付在此不可用，订单未支付");
		}
		if (o.getIntValue("order_status") != 3 && credit > 0) {
			// the order-pay screen sends the pay password hashed, the stock payment (StockContinuePayFragment) as typed
			String sent = s("paypassword");
			payPassword(u, sent.equals(u.getString("paypassword")) ? sent : payHash(sent));
			need(u.getDoubleValue("money") >= credit, "余额不足");
			moneyMove(u, -credit, "支付订单 " + o.getString("order_sn"));
			o.put("credit_pay", o.getDoubleValue("credit_pay") + credit);
			left -= credit;
		}
		JSONObject d = byId("deals", o.getString("deal_id"));
		if (o.getIntValue("order_status") != 3 && left <= 0.001) {
			o.put("order_status", 3);
			o.put("state", 11);
			o.put("pay_time", now());
			d.put("support_amount", d.getDoubleValue("support_amount") + o.getDoubleValue("deal_price"));
			bump(d, "support_count");
			bump(byId("deal_items", o.getString("deal_item_id")), "support_count");
			if (!isEmpty(o.getString("coupon_id"))) {
				byId("coupons", o.getString("coupon_id")).put("status", 1);
			}
			addScore(u, (int) o.getDoubleValue("total_price") / 100, "支持项目《" + d.getString("name") + "》");
		}
		boolean paid = o.getIntValue("order_status") == 3;
		a.put("info", paid ? "支付成功" : "请完成剩余款项的支付");
		a.put("order_status", paid ? 1 : 0);
		a.put("show_pay_btn", paid ? 0 : 1);
		a.put("order_id", o.getIntValue("id"));
		a.put("order_sn", o.getString("order_sn"));
		a.put("deal_name", d.getString("name"));
		a.put("pay_money", paid ? "" : money(left));
		a.put("pay_money_format", paid ? "" : "¥" + money(left));
		a.put("total_fee", money(left));
		a.put("out_trade_no", o.getString("order_sn"));
		a.put("notify_url", page("payment", "notify", o.getString("id")));
		// This field holds a fixed "stub-unsigned-" marker followed by the order number; nothing
		// is signed.
		a.put("pri", "stub-unsigned-" + o.getString("order_sn"));
		a.put("pay_wap", page("payment", "pay", o.getString("id")));
		a.put("is_wap", 0);
		a.put("pay_info", paid ? "" : "剩余 ¥" + money(left) + " 需通过第三方支付");
		a.put("at", "pay_order");
		a.put("at_2", "third_party");
		a.put("uid", u.getString("id"));
		a.put("id", o.getString("id"));
		a.put("ips_bill_no_pay", 0);
		a.put("honor_url", page("deal", "honor", o.getString("id")));
		a.put("paysucc_real_name", u.getString("identify_name"));
		a.put("paysucc_sharetitle", "我支持了《" + d.getString("name") + "》");
		a.put("paysucc_sharebrief", d.getString("brief"));
		a.put("paysucc_sharepic", d.getString("image"));
		a.put("paysucc_shareurl", page("deal", "share", d.getString("id")));
		return a;
	}

	private List<JSONObject> orders(JSONObject u) {
		List<JSONObject> ls = new ArrayList<>();
		for (JSONObject o : reversed(where("orders", "user_id", u.getString("id")))) {
			ls.add(order(o));
		}
		return ls;
	}

	private JSONObject order(JSONObject o) {
		JSONObject x = copy(o);
		JSONObject d = byId("deals", o.getString("deal_id"));
		x.put("deal_name", d.getString("name"));
		x.put("image", d.getString("image"));
		x.put("is_success", d.getIntValue("is_success"));
		x.put("deal_info", obj("id", d.getString("id"), "cate_id", d.getString("cate_id"), "paysucc_sharetitle", "我支持了《" + d.getString("name") + "》",
				"paysucc_sharebrief", d.getString("brief")));
		x.put("is_tg", 0);
		x.put("pay_time2", o.getString("pay_time"));
		x.put("repay_left_time", 0);
		x.put("payment_url", page("deal", "honor", o.getString("id")));
		x.put("contract_url", page("agreement", "contract", o.getString("id")));
		JSONObject c = find("consignees", "id", o.getString("consignee_id"));
		if (c != null) {
			x.putAll(pick(c, "consignee", "mobile", "province", "city", "address", "zip"));
		}
		return x;
	}

	private List<JSONObject> paidOrders(String dealId) {
		List<JSONObject> ls = new ArrayList<>();
		for (JSONObject o : where("orders", "deal_id", dealId)) {
			if (o.getIntValue("order_status") == 3) {
				ls.add(o);
			}
		}
		return ls;
	}

	private JSONObject myOrder(JSONObject u, String id) {
		JSONObject o = byId("orders", id);
		need(u.getString("id").equals(o.getString("user_id")), "订单不存在");
		return o;
	}

	private JSONObject myDeal(JSONObject u, String id) {
		JSONObject d = byId("deals", id);
		need(u.getString("id").equals(d.getString("user_id")), "不是您发起的项目");
		return d;
	}

	private JSONObject myConsignee(JSONObject u, String id) {
		JSONObject c = byId("consignees", id);
		need(u.getString("id").equals(c.getString("user_id")), "地址不存在");
		return c;
	}

	private void myRecharge(JSONObject u, String id) {
		JSONObject r = byId("recharges", id);
		need(u.getString("id").equals(r.getString("user_id")) && r.getIntValue("is_paid") == 0, "充值单不存在或已支付");
	}

	private JSONObject application(JSONObject u, JSONObject d, String type) {
		for (JSONObject ap : where("applications", "deal_id", d.getString("id"))) {
			if (type.equals(ap.getString("type")) && u.getString("id").equals(ap.getString("user_id"))) {
				return ap;
			}
		}
		return null;
	}

	private JSONObject applicant(JSONObject ap) {
		JSONObject x = copy(ap);
		JSONObject who = byId("users", ap.getString("user_id"));
		x.putAll(pick(who, "user_name", "mobile", "identify_name", "image", "is_investor"));
		x.put("user_level_icon", who.getString("user_level_img"));
		x.put("format_money", money(ap.getDoubleValue("money")));
		x.put("format_create_time", ap.getString("create_time"));
		String[] st = { "待审核", "已通过", "未通过" };
		x.put("status_info", st[ap.getIntValue("status")]);
		x.put("investor_money_status_info", st[ap.getIntValue("status")]);
		x.put("is_view_button", ap.getIntValue("status") == 0 ? 1 : 0);
		x.put("leader_help", ap.getString("introduce"));
		// the categories' names for the ids the apply screen sent ("[3]")
		List<String> ids = JSONArray.parseArray(isEmpty(ap.getString("cates")) ? "[]" : ap.getString("cates")).toJavaList(String.class);
		StringBuilder names = new StringBuilder();
		for (JSONObject c : list("cates")) {
			if (ids.contains(c.getString("id"))) {
				names.append(names.length() == 0 ? "" : "、").append(c.getString("name"));
			}
		}
		x.put("cates", names.toString());
		return x;
	}

	/** An equity order as the stock payment screens read it; the deal's valuation is its target over the share it transfers. */
	private JSONObject stockOrder(JSONObject o, JSONObject d) {
		boolean paid = o.getIntValue("order_status") == 3;
		double value = d.getDoubleValue("limit_price") * 100 / Math.max(1, d.getDoubleValue("transfer_share"));
		return obj("id", o.getString("id"), "deal_name", d.getString("name"), "transfer_share", d.getString("transfer_share"), "stock_value",
				plain(value), "user_stock", new DecimalFormat("0.####").format(o.getDoubleValue("total_price") * 100 / value), "total_price",
				plain(o.getDoubleValue("total_price")), "credit_pay", plain(o.getDoubleValue("credit_pay")), "order_status",
				o.getString("order_status"), "order_status_info", paid ? "已支付" : "未支付", "repay_status_info", "", "pay_time",
				o.getString("pay_time"), "is_tg", 0);
	}

	private boolean got(JSONObject u, JSONObject levelCoupon) {
		for (JSONObject c : where("coupons", "user_id", u.getString("id"))) {
			if (levelCoupon.getString("id").equals(c.getString("level_coupon_id"))) {
				return true;
			}
		}
		return false;
	}

	// ---------- shapes

	private JSONObject deal(JSONObject src) {
		JSONObject d = copy(src);
		double limit = d.getDoubleValue("limit_price"), got = d.getDoubleValue("support_amount");
		int percent = limit > 0 ? (int) (got * 100 / limit) : 0;
		long left = 0;
		try {
			left = Math.max(0, (new SimpleDateFormat("yyyy-MM-dd").parse(d.getString("end_time")).getTime() - System.currentTimeMillis())
					/ 86400000L);
		} catch (Exception e) {
		}
		int status = d.getIntValue("status");
		String[] expr = { "未开始", "进行中", "已结束", "已成功" };
		d.put("percent", percent);
		d.put("percent_format", percent + "%");
		d.put("remain_days", String.valueOf(left));
		d.put("left_days", String.valueOf(left));
		d.put("num_days", d.getString("deal_days"));
		d.put("remain_days_format", left + "天");
		d.put("left_days_format", left + "天");
		d.put("num_days_format", d.getString("deal_days") + "天");
		d.put("limit_price_format", "¥" + money(limit));
		d.put("support_amount_format", "¥" + money(got));
		d.put("total_virtual_price", money(got));
		// the lists and the progress put their own "￥" before it
		d.put("total_virtual_price_format", money(got));
		d.put("total_amount", money(got));
		d.put("pay_amount", money(got));
		d.put("person", d.getString("support_count"));
		d.put("invote_num", d.getString("support_count"));
		d.put("deal_status_expression", expr[Math.min(status, 3)]);
		d.put("status_format", expr[Math.min(status, 3)]);
		d.put("equity_status_expression", expr[Math.min(d.getIntValue("equity_status"), 3)]);
		d.put("invote_money_formate", "¥" + money(d.getDoubleValue("invote_money")));
		d.put("invote_mini_money_format", "¥" + money(d.getDoubleValue("invote_mini_money")));
		d.put("index_image", d.getString("image"));
		// the legacy detail shows its placeholder for an empty detail picture
		putDefault(d, "deal_item_des_pic", "");
		d.put("coverImage", d.getString("image"));
		d.put("img", d.getString("image"));
		d.put("comment_count", String.valueOf(top("deal", d.getString("id")).size()));
		d.put("user_name", byId("users", d.getString("user_id")).getString("user_name"));
		d.put("is_edit", me != null && me.getString("id").equals(d.getString("user_id")) && d.getIntValue("is_effect") != 1 ? 1 : 0);
		d.put("question_url", page("agreement", "question", d.getString("id")));
		d.put("content", d.getString("description"));
		d.put("ips_bill_no_pay", 0);
		d.put("ips_bill_no", 0);
		d.put("state", String.valueOf(d.getIntValue("is_success") == 1 ? 2 : status));
		d.put("url", page("deal", "detail", d.getString("id")));
		d.put("is_need_login", "0");
		d.put("is_share", "1");
		d.put("is_support", "1");
		d.put("share_url", page("deal", "share", d.getString("id")));
		d.put("share_img", d.getString("image"));
		d.put("share_name", d.getString("name"));
		d.put("share_brief", d.getString("brief"));
		d.put("type", d.getIntValue("type"));
		// the app reads status as 0 预热中, 1 筹集成功, 2 筹集失败, 3 筹集中
		d.put("status", status == 0 ? 0 : status == 3 || d.getIntValue("is_success") == 1 ? 1 : status == 1 ? 3 : 2);
		return d;
	}

	private List<JSONObject> deals(List<JSONObject> src) {
		List<JSONObject> ls = new ArrayList<>();
		for (JSONObject d : src) {
			if (d.getIntValue("is_effect") == 1 || (me != null && me.getString("id").equals(d.getString("user_id")))) {
				ls.add(deal(d));
			}
		}
		return ls;
	}

	private JSONObject item(JSONObject src) {
		JSONObject it = copy(src);
		double price = it.getDoubleValue("price"), fee = it.getIntValue("is_delivery") == 1 ? it.getDoubleValue("delivery_fee") : 0;
		it.put("price_format", money(price));
		it.put("total_price", String.valueOf((long) (price + fee)));
		it.put("delivery_fee_format", money(fee));
		it.put("content", it.getString("description"));
		it.put("virtual_person", String.valueOf(it.getIntValue("support_count")));
		it.put("virtual_price", money(price * it.getIntValue("support_count")));
		it.put("support_amount", money(price * it.getIntValue("support_count")));
		it.put("limit_user_format_string", "1".equals(it.getString("is_limit_user")) ? "限" + it.getString("limit_user") + "人" : "");
		it.put("repaid_day_format_string", "项目成功后" + it.getString("repaid_day") + "天内发放回报");
		it.put("delivery_fee_format_string", it.getIntValue("is_delivery") == 0 ? "无需配送" : fee == 0 ? "免运费" : "运费" + money(fee) + "元");
		JSONArray imgs = it.getJSONArray("images");
		for (int i = 0; i < 4; i++) {
			it.put("image_url" + (i + 1), imgs != null && i < imgs.size() ? imgs.getString(i) : "");
		}
		return it;
	}

	private JSONObject link(JSONObject src) {
		JSONObject l = copy(src);
		putDefault(l, "jump_id", "");
		String id = l.getString("jump_id");
		l.put("id", id);
		l.put("data", id);
		putDefault(l, "url", page("activity", "show", id));
		for (String k : new String[] { "is_need_login", "is_share", "is_support", "is_login", "type", "show_type", "jump_type" }) {
			putDefault(l, k, "0");
		}
		putDefault(l, "share_name", l.getString("name"));
		putDefault(l, "share_brief", l.getString("name"));
		putDefault(l, "share_img", l.getString("img"));
		// the home tab reads the picture of a block as image, the other screens as img
		putDefault(l, "image", l.getString("img"));
		putDefault(l, "share_url", l.getString("url"));
		putDefault(l, "comment_count", 0);
		putDefault(l, "praise_count", 0);
		return l;
	}

	private List<JSONObject> links(String place) {
		List<JSONObject> ls = new ArrayList<>();
		for (JSONObject l : where("links", "place", place)) {
			ls.add(link(l));
		}
		return ls;
	}

	private JSONObject article(JSONObject src) {
		JSONObject x = copy(src);
		x.put("jump_id", x.getString("id"));
		x.put("url", page("article", "show", x.getString("id")));
		return x;
	}

	private List<JSONObject> articles(List<JSONObject> src) {
		List<JSONObject> ls = new ArrayList<>();
		for (JSONObject ar : src) {
			ls.add(article(ar));
		}
		return ls;
	}

	private JSONObject news(JSONObject src) {
		JSONObject n = copy(src);
		n.put("is_praise", praised("news", n.getString("id")) ? 1 : 0);
		n.put("comment_count", top("news", n.getString("id")).size());
		n.put("image_count", String.valueOf(n.getJSONArray("images").size()));
		n.put("share_title", n.getString("title"));
		n.put("share_brief", n.getString("title"));
		n.put("share_img", n.getJSONArray("images").getJSONObject(0).getString("img_big_url"));
		n.put("share_url", page("news", "show", n.getString("id")));
		return n;
	}

	private JSONObject topic(JSONObject src) {
		JSONObject t = copy(src);
		JSONObject who = byId("users", t.getString("user_id"));
		putUser(t, who);
		t.put("reply", String.valueOf(top("topic", t.getString("id")).size()));
		t.put("brief_desc", t.getString("content").length() > 40 ? t.getString("content").substring(0, 40) : t.getString("content"));
		t.put("is_praise", praised("topic", t.getString("id")) ? 1 : 0);
		t.put("praise", t.getString("praise"));
		t.put("click", t.getString("click"));
		t.put("share_title", t.getString("title"));
		t.put("share_brief", t.getString("brief_desc"));
		t.put("share_url", page("topic", "show", t.getString("id")));
		JSONArray imgs = t.getJSONArray("images");
		t.put("share_pic", imgs.isEmpty() ? who.getString("image") : imgs.getJSONObject(0).getString("img_big_url"));
		for (int i = 0; i < 3; i++) {
			JSONObject img = i < imgs.size() ? imgs.getJSONObject(i) : null;
			t.put("image" + (i + 1) + "_middle_url", img == null ? "" : img.getString("img_big_url"));
			t.put("image" + (i + 1) + "_middle_width", img == null ? 0 : img.getIntValue("img_big_width"));
			t.put("image" + (i + 1) + "_middle_height", img == null ? 0 : img.getIntValue("img_big_height"));
		}
		return t;
	}

	private List<JSONObject> topics(List<JSONObject> src) {
		List<JSONObject> ls = new ArrayList<>();
		for (JSONObject t : src) {
			ls.add(topic(t));
		}
		return ls;
	}

	private JSONObject comment(JSONObject src) {
		JSONObject c = copy(src);
		putUser(c, byId("users", c.getString("user_id")));
		List<JSONObject> replies = new ArrayList<>();
		for (JSONObject r : where("comments", "pid", c.getString("id"))) {
			JSONObject x = copy(r);
			putUser(x, byId("users", r.getString("user_id")));
			replies.add(x);
		}
		c.put("comments", replies);
		c.put("reply", replies);
		c.put("count", Math.max(0, replies.size() - 2));
		c.put("reply_count", replies.size());
		// the replies beyond the two previews a floor shows
		c.put("more_reply", Math.max(0, replies.size() - 2));
		c.put("is_praise", praised("comment", c.getString("id")) ? 1 : 0);
		c.put("praise_count", c.getString("praise"));
		c.put("praise", c.getString("praise"));
		c.put("user_NameIsEqulsLoginName", me != null && me.getString("id").equals(c.getString("user_id")) ? 1 : 0);
		List<JSONObject> floor = top(c.getString("kind"), c.getString("tid"));
		c.put("floor", floor.indexOf(src) + 1);
		return c;
	}

	private List<JSONObject> comments(List<JSONObject> src) {
		List<JSONObject> ls = new ArrayList<>();
		for (JSONObject c : src) {
			ls.add(comment(c));
		}
		return ls;
	}

	private void putUser(JSONObject x, JSONObject who) {
		x.put("user_name", who.getString("user_name"));
		x.put("nick_name", who.getString("user_name"));
		x.put("nickname", who.getString("user_name"));
		x.put("mobile", who.getString("mobile"));
		x.put("image", who.getString("image"));
		x.put("headimgurl", who.getString("image"));
		x.put("head_img_url", who.getString("image"));
		x.put("user_level", who.getString("user_level"));
		x.put("level", who.getString("user_level"));
		x.put("user_level_img", who.getString("user_level_img"));
		x.put("user_type", who.getString("user_type"));
	}

	/** Top-level comments of one kind on one thing. */
	private List<JSONObject> top(String kind, String tid) {
		List<JSONObject> ls = new ArrayList<>();
		for (JSONObject c : where("comments", "tid", tid)) {
			if (kind.equals(c.getString("kind")) && (isEmpty(c.getString("pid")) || "0".equals(c.getString("pid")))) {
				ls.add(c);
			}
		}
		return ls;
	}

	private JSONObject addComment(String kind, String tid, String pid) {
		JSONObject u = u();
		need(!s("content").trim().isEmpty(), "请输入评论内容");
		return add("comments", obj("kind", kind, "tid", tid, "pid", isEmpty(pid) ? "0" : pid, "user_id", u.getString("id"), "content",
				s("content"), "create_time", now(), "praise", 0));
	}

	/** Records the user's praise of one thing; false when it was praised already. */
	private boolean praise(String kind, String id) {
		u();
		if (praised(kind, id)) {
			return false;
		}
		list("praises").add(obj("kind", kind, "id", id, "user_id", me.getString("id")));
		return true;
	}

	private boolean praised(String kind, String id) {
		if (me == null) {
			return false;
		}
		for (JSONObject p : list("praises")) {
			if (kind.equals(p.getString("kind")) && id.equals(p.getString("id")) && me.getString("id").equals(p.getString("user_id"))) {
				return true;
			}
		}
		return false;
	}

	private boolean focused(JSONObject d) {
		for (JSONObject f : where("focus", "deal_id", d.getString("id"))) {
			if (me.getString("id").equals(f.getString("user_id"))) {
				return true;
			}
		}
		return false;
	}

	// ---------- store, paging, answers

	@SuppressWarnings("unchecked")
	private List<JSONObject> list(String name) {
		JSONArray a = db.getJSONArray(name);
		if (a == null) {
			a = new JSONArray();
			db.put(name, a);
		}
		return (List<JSONObject>) (List<?>) a;
	}

	private List<JSONObject> where(String name, String key, Object value) {
		List<JSONObject> ls = new ArrayList<>();
		for (JSONObject o : list(name)) {
			Object v = o.get(key);
			if (value == null ? v == null : v != null && String.valueOf(v).equals(String.valueOf(value))) {
				ls.add(o);
			}
		}
		return ls;
	}

	private JSONObject find(String name, String key, Object value) {
		List<JSONObject> ls = where(name, key, value);
		return ls.isEmpty() ? null : ls.get(0);
	}

	private JSONObject byId(String name, String id) {
		JSONObject o = find(name, "id", id);
		if (o == null) {
			throw new Fail("没有找到该记录（" + name + " id=" + id + "）");
		}
		return o;
	}

	private JSONObject add(String name, JSONObject o) {
		// ids are never reused, also after deletes
		JSONObject last = db.getJSONObject("_last_id");
		if (last == null) {
			last = new JSONObject();
			db.put("_last_id", last);
		}
		long max = last.getLongValue(name);
		for (JSONObject x : list(name)) {
			max = Math.max(max, (long) toNum(x.getString("id")));
		}
		last.put(name, max + 1);
		o.put("id", String.valueOf(max + 1));
		list(name).add(o);
		return o;
	}

	private int pageNo() {
		int p = (int) toNum(q.containsKey("page") ? s("page") : s("p"));
		return Math.max(1, p);
	}

	/** Puts one page of the list under key and the "page" object {page, page_total, page_size, data_total}. */
	private JSONObject page(JSONObject a, String key, List<JSONObject> all) {
		int p = pageNo(), total = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		int from = Math.min(all.size(), (p - 1) * PAGE_SIZE);
		a.put(key, new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE))));
		a.put("page", obj("page", p, "page_total", total, "page_size", PAGE_SIZE, "data_total", all.size(), "total", all.size()));
		return a;
	}

	/** The same, for the models that hold page and total_page as plain ints. */
	private JSONObject pageInt(JSONObject a, String key, List<JSONObject> all) {
		page(a, key, all);
		JSONObject pg = a.getJSONObject("page");
		a.put("page", pg.getIntValue("page"));
		a.put("total_page", pg.getIntValue("page_total"));
		return a;
	}

	private JSONObject ok(String info) {
		return obj("response_code", 1, "status", 1, "info", info, "response_info", info, "show_err", "");
	}

	private JSONObject fail(String msg) {
		return obj("response_code", 0, "status", 0, "info", msg, "response_info", msg, "show_err", msg);
	}

	private static void need(boolean cond, String msg) {
		if (!cond) {
			throw new Fail(msg);
		}
	}

	private static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return o;
	}

	/** f applied to each, null results left out. */
	private static List<JSONObject> map(List<JSONObject> src, Function<JSONObject, JSONObject> f) {
		List<JSONObject> ls = new ArrayList<>();
		for (JSONObject o : src) {
			JSONObject x = f.apply(o);
			if (x != null) {
				ls.add(x);
			}
		}
		return ls;
	}

	/** A copy with one more field. */
	private static JSONObject with(JSONObject o, String k, Object v) {
		JSONObject c = copy(o);
		c.put(k, v);
		return c;
	}

	private static JSONObject copy(JSONObject o) {
		JSONObject c = new JSONObject(true);
		c.putAll(o);
		return c;
	}

	private static List<JSONObject> copyList(List<JSONObject> src) {
		List<JSONObject> ls = new ArrayList<>();
		for (JSONObject o : src) {
			ls.add(copy(o));
		}
		return ls;
	}

	private static JSONObject pick(JSONObject o, String... keys) {
		JSONObject c = new JSONObject(true);
		for (String k : keys) {
			c.put(k, o.get(k));
		}
		return c;
	}

	private static void putDefault(JSONObject o, String k, Object v) {
		if (o.get(k) == null) {
			o.put(k, v);
		}
	}

	private static List<JSONObject> reversed(List<JSONObject> ls) {
		List<JSONObject> r = new ArrayList<>(ls);
		java.util.Collections.reverse(r);
		return r;
	}

	private void copyIn(JSONObject to, String... keys) {
		for (String k : keys) {
			if (q.containsKey(k)) {
				to.put(k, q.get(k));
			}
		}
	}

	private static void bump(JSONObject o, String key) {
		o.put(key, o.getIntValue(key) + 1);
	}

	private String s(String key) {
		Object v = q.get(key);
		return v == null ? "" : String.valueOf(v);
	}

	private double num(String key) {
		return toNum(s(key));
	}

	private static double toNum(String v) {
		try {
			return Double.parseDouble(v.replace(",", "").trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	private static String money(double m) {
		return new DecimalFormat("#,##0.00").format(m);
	}

	/** A number as the app parses it: no grouping, no trailing zeros. */
	private static String plain(double m) {
		return new DecimalFormat("0.##").format(m);
	}

	private static String mask(String mobile) {
		return mobile == null || mobile.length() < 11 ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(7);
	}

	private static String page(String ctl, String act, String id) {
		return "{base}/mapi/wphtml/index.php?ctl=" + ctl + "&act=" + act + "&id=" + id;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}
}
