/* Stand-in backend (see Backend.java): the training school's /iapp/** endpoints (catalogue, enrolment, study,
 * learning records, reviews, questions and replies, exams and grades), answering in the school envelope
 * {Code, Message, ExtendData, BaseData}: Code "0" is success, the payload is in ExtendData.
 * The appid/sign/timestamp the app puts in the query are not checked. */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static backend.Backend.obj;

class School {

    static final String IAPP = "/iapp/";
    static final String RECORD_URL = "https://school.example/iapp/exam/record?recordId=";

    /** 课程种类 -> 数据表 */
    static final String[][] KINDS = {{"course", "schoolCourses"}, {"face", "schoolFaces"}, {"live", "schoolLives"}, {"class", "schoolClasses"}};

    static void register(final Backend b) {
        // 进行中的考试：examKey -> {userId, planId, begin}
        final Map<String, JSONObject> exams = new ConcurrentHashMap<>();

        // ---- 选课：列表与搜索
        for (final String kind : new String[]{"course", "face", "live"}) {
            b.route(IAPP + "choose/" + kind, req -> choose(b, req, kind, false));
            b.route(IAPP + "choose/" + kind + "/search", req -> choose(b, req, kind, true));
            b.route(IAPP + "choose/" + kind + "/apply", req -> apply(b, req, kind));
        }
        b.route(IAPP + "choose/class/apply", req -> apply(b, req, "class"));

        // ---- 学习：已报名的列表
        for (final String kind : new String[]{"course", "face", "class", "live"}) {
            b.route(IAPP + "study/" + kind, req -> study(b, req, kind));
        }

        // ---- 详情
        b.route(IAPP + "choose/course/detail", req -> courseDetail(b, req, false));
        b.route(IAPP + "study/course/detail", req -> courseDetail(b, req, true));
        b.route(IAPP + "choose/face/detail", req -> {
            JSONObject g = goods(b, "face", req.s("goodsid"));
            if (g == null) {
                return refuse("课程不存在");
            }
            JSONObject r = pick(g, "goodsId", "courseId", "goodsName", "goodsPic", "typeName", "courseRequired", "goodsOpenBegin",
                    "goodsOpenEnd", "coursePoint", "courseLength", "coursePlace", "courseTeacher", "courseTime", "courseSponsor",
                    "standardMode", "courseDescript", "courseTarget", "courseBenefit", "courseProgram");
            r.put("applyCount", applyCount(b, "face", g.getIntValue("goodsId")));
            return done(r);
        });
        b.route(IAPP + "choose/live/detail", req -> liveDetail(b, req));
        b.route(IAPP + "study/live/detail", req -> liveDetail(b, req));
        b.route(IAPP + "choose/class/detail", req -> classDetail(b, req));
        b.route(IAPP + "study/class/detail", req -> classDetail(b, req));

        // ---- 目录
        b.route(IAPP + "choose/class/resource", req -> {
            JSONObject c = b.find("schoolClasses", "courseId", req.s("courseid"));
            if (c == null) {
                return refuse("班级不存在");
            }
            return done(classItems(b, c));
        });
        b.route(IAPP + "study/class/resource", req -> {
            String userId = req.s("userId");
            if (user(b, userId) == null) {
                return noUser();
            }
            JSONObject c = b.find("schoolClasses", "courseId", req.s("courseid"));
            if (c == null) {
                return refuse("班级不存在");
            }
            if (!enrolled(b, userId, "class", c.getIntValue("goodsId"))) {
                return refuse("您尚未报名该班级");
            }
            // 学习路径：当前应学的环节（第一个未完成的环节，全部完成时为最后一个）
            long current = 0;
            for (Object o : links(c)) {
                JSONObject link = (JSONObject) o;
                current = link.getLongValue("linkSort");
                if (!linkDone(b, userId, link)) {
                    break;
                }
            }
            boolean path = "true".equals(req.s("map")) || c.getBooleanValue("enablePath");
            return done(obj("currentSort", path ? String.valueOf(current) : "", "items", classItems(b, c)));
        });
        b.route(IAPP + "study/resource", req -> {
            String userId = req.s("userId");
            if (user(b, userId) == null) {
                return noUser();
            }
            JSONObject course = b.find("schoolCourses", "courseId", req.s("courseid"));
            if (course == null) {
                return refuse("课程不存在");
            }
            // 未报名（选课页）也能看目录，但不能学习、不能考试
            return done(directory(b, userId, course));
        });

        // ---- 学习记录
        b.route(IAPP + "study/record", req -> {
            String userId = req.s("userId");
            if (user(b, userId) == null) {
                return noUser();
            }
            JSONObject course = b.find("schoolCourses", "courseId", req.s("courseid"));
            if (course == null) {
                return refuse("课程不存在");
            }
            if (!enrolled(b, userId, "course", course.getIntValue("goodsId"))) {
                return refuse("您尚未报名该课程");
            }
            JSONObject ware = null;
            for (Object o : course.getJSONArray("coursewareList")) {
                if (req.s("coursewareId").equals(((JSONObject) o).getString("coursewareId"))) {
                    ware = (JSONObject) o;
                }
            }
            if (ware == null) {
                return refuse("课件不存在");
            }
            long length;
            try {
                length = Long.parseLong(req.s("length").trim());
            } catch (NumberFormatException e) {
                length = -1;
            }
            if (length < 0) {
                return refuse("学习时长无效");
            }
            if (!inPeriod(course)) {
                return refuse("不在课程有效期内");
            }
            if (course.getBooleanValue("controlOrder")) {
                String current = directory(b, userId, course).getString("currentSort");
                if (sortValue(ware.getString("coursewareSort")) > sortValue(current)) {
                    return refuse("请按照顺序学习");
                }
            }
            b.list("schoolStudyRecords").add(obj("userId", userId, "courseId", course.getIntValue("courseId"),
                    "coursewareId", ware.getIntValue("coursewareId"), "starttime", req.s("starttime"),
                    "endtime", req.s("endtime"), "length", length));
            return done("", "学习记录已保存");
        });

        // ---- 评价
        b.route(IAPP + "study/evaluate/submit", req -> {
            String userId = req.s("userId");
            if (user(b, userId) == null) {
                return noUser();
            }
            int goodsId = intOf(req.s("goodsid"));
            String kind = kindOf(b, goodsId);
            if (kind == null) {
                return refuse("课程不存在");
            }
            if (!enrolled(b, userId, kind, goodsId)) {
                return refuse("报名后才能评价");
            }
            int level = intOf(req.s("level"));
            if (level < 1 || level > 5) {
                return refuse("请选择评分");
            }
            for (Object o : b.list("schoolReviews")) {
                JSONObject r = (JSONObject) o;
                if (r.getIntValue("goodsId") == goodsId && userId.equals(r.getString("userId"))) {
                    return refuse("您已评价过该课程");
                }
            }
            b.list("schoolReviews").add(obj("goodsId", goodsId, "userId", userId, "level", level,
                    "content", req.s("content").trim(), "createDate", format(new Date(), "yyyy-MM-dd HH:mm:ss")));
            return done("", "评价成功");
        });
        b.route(IAPP + "choose/evaluate", req -> reviews(b, req));
        b.route(IAPP + "study/evaluate", req -> reviews(b, req));

        // ---- 问答
        b.route(IAPP + "question/list", req -> {
            int courseId = intOf(req.s("courseid"));
            List<Object> items = new ArrayList<>();
            for (Object o : b.list("schoolQuestions")) {
                JSONObject q = (JSONObject) o;
                if (q.getIntValue("courseId") == courseId) {
                    items.add(0, question(b, q));
                }
            }
            return done(page(items, req));
        });
        b.route(IAPP + "question/submit", req -> {
            String userId = req.s("userId");
            if (user(b, userId) == null) {
                return noUser();
            }
            if (courseByCourseId(b, req.s("courseid")) == null) {
                return refuse("课程不存在");
            }
            String title = req.s("title").trim();
            if (title.isEmpty()) {
                return refuse("请输入问题内容");
            }
            int id = 801;
            for (Object o : b.list("schoolQuestions")) {
                id = Math.max(id, ((JSONObject) o).getIntValue("qaId") + 1);
            }
            b.list("schoolQuestions").add(obj("qaId", id, "courseId", intOf(req.s("courseid")), "userId", userId,
                    "title", title, "sendDate", format(new Date(), "yyyy-MM-dd'T'HH:mm:ss.SSS"), "replies", new JSONArray()));
            return done("", "提问成功");
        });
        b.route(IAPP + "question/reply", req -> {
            JSONObject q = b.find("schoolQuestions", "qaId", req.s("qaid"));
            if (q == null) {
                return refuse("问题不存在");
            }
            List<Object> items = new ArrayList<>();
            for (Object o : q.getJSONArray("replies")) {
                JSONObject reply = (JSONObject) o;
                JSONObject u = user(b, reply.getString("userId"));
                items.add(obj("qaId", q.getIntValue("qaId"), "qaName", q.getString("title"), "qaSendDate", q.getString("sendDate"),
                        "replyBody", reply.getString("body"), "replyDate", reply.getString("date"),
                        "userName", u == null ? "" : u.getString("userName"), "userPic", u == null ? "" : u.getString("userPic")));
            }
            return done(page(items, req));
        });
        b.route(IAPP + "question/reply/submit", req -> {
            String userId = req.s("userId");
            if (user(b, userId) == null) {
                return noUser();
            }
            JSONObject q = b.find("schoolQuestions", "qaId", req.s("qaid"));
            if (q == null) {
                return refuse("问题不存在");
            }
            String body = req.s("title").trim();
            if (body.isEmpty()) {
                return refuse("请输入回复内容");
            }
            q.getJSONArray("replies").add(obj("userId", userId, "body", body, "date", format(new Date(), "yyyy-MM-dd'T'HH:mm:ss.SSS")));
            return done("", "回复成功");
        });

        // ---- 考试
        b.route(IAPP + "exam/list", req -> {
            String userId = req.s("userId");
            if (user(b, userId) == null) {
                return noUser();
            }
            List<Object> items = new ArrayList<>();
            for (JSONObject p : plans(b, userId)) {
                items.add(obj("PId", p.getIntValue("pId"), "PlanId", p.getIntValue("planId"), "PlanName", p.getString("planName"),
                        "PlanDateBegin", p.getString("planDateBegin"), "PlanDateEnd", p.getString("planDateEnd"),
                        "PlanPassPoint", p.getFloatValue("planPassPoint"), "PlanPoint", p.getFloatValue("planPoint"),
                        "PlanTime", p.getIntValue("planTime"), "ShowAnswer", p.getBooleanValue("showAnswer"),
                        "TypeName", p.getString("typeName"), "WKey", p.getString("wkey")));
            }
            return done(page(items, req));
        });
        // 开始考试：试卷（不含答案）与本场考试的 examKey
        b.route(IAPP + "exam/paper", req -> {
            String userId = req.s("userId");
            if (user(b, userId) == null) {
                return noUser();
            }
            JSONObject plan = null;
            for (JSONObject p : plans(b, userId)) {
                if (req.s("planid").equals(p.getString("planId"))) {
                    plan = p;
                }
            }
            if (plan == null) {
                return refuse("考试不存在");
            }
            String why = examBlocked(b, userId, plan);
            if (why != null) {
                return refuse(why);
            }
            String key = UUID.randomUUID().toString().replace("-", "");
            exams.put(key, obj("userId", userId, "planId", plan.getIntValue("planId"), "begin", new Date()));
            JSONArray items = new JSONArray();
            for (Object o : plan.getJSONArray("questions")) {
                JSONObject q = (JSONObject) o;
                String answer = q.getString("answer");
                JSONObject item = pick(q, "QId", "Num", "typeModel", "QTitle", "QBody", "Point");
                item.put("EId", plan.getIntValue("pId"));
                item.put("QAnswerCount", q.getIntValue("typeModel") == 4 ? answer.split("\\^", -1).length : 1);
                // 填空题：按空数给出占位，客户端据此生成输入框
                item.put("QAnswer", q.getIntValue("typeModel") == 4 ? answer.replaceAll("[^^]+", " ") : "");
                item.put("QMark", "");
                item.put("QAnswerKey", "");
                items.add(item);
            }
            return done(obj("plan", obj("examKey", key, "examTime", plan.getIntValue("planTime"),
                    "showResult", plan.getBooleanValue("showAnswer"), "showDate", ""), "items", items));
        });
        // 交卷：answer = [{Qnum(题目 QId), Qtype, Uanswer}]，按存储的正确答案判分
        b.route(IAPP + "exam/submit", req -> {
            String userId = req.s("userId");
            if (user(b, userId) == null) {
                return noUser();
            }
            String key = req.s("examkey").isEmpty() ? req.s("examKey") : req.s("examkey");
            JSONObject exam = exams.get(key);
            if (exam == null || !userId.equals(exam.getString("userId"))
                    || (!req.s("planid").isEmpty() && !req.s("planid").equals(exam.getString("planId")))) {
                return refuse("考试已结束或试卷已提交");
            }
            JSONObject plan = b.find("schoolExamPlans", "planId", exam.getString("planId"));
            JSONArray answers;
            try {
                Object a = req.p.containsKey("answer") ? req.p.get("answer") : req.p.get("answers");
                answers = a instanceof JSONArray ? (JSONArray) a : JSON.parseArray(String.valueOf(a));
            } catch (RuntimeException e) {
                answers = null;
            }
            if (answers == null) {
                return refuse("答卷格式错误");
            }
            exams.remove(key);
            JSONObject record = grade(plan, answers);
            int id = 1;
            for (Object o : b.list("schoolExamRecords")) {
                id = Math.max(id, ((JSONObject) o).getIntValue("recordId") + 1);
            }
            record.put("recordId", id);
            record.put("userId", userId);
            record.put("planId", plan.getIntValue("planId"));
            record.put("examBeginTime", format(exam.getDate("begin"), "yyyy-MM-dd'T'HH:mm:ss"));
            record.put("examEndTime", format(new Date(), "yyyy-MM-dd'T'HH:mm:ss.SSS"));
            record.put("examState", "已交卷");
            record.put("examMode", "在线考试");
            record.put("recordUrl", RECORD_URL + id);
            b.list("schoolExamRecords").add(record);
            JSONObject r = child(record);
            r.put("score", record.getFloatValue("examPoint"));
            r.put("pass", record.getIntValue("passState") == 1);
            return done(r, "交卷成功");
        });
        b.route(IAPP + "exam/grade", req -> {
            String userId = req.s("userId");
            if (user(b, userId) == null) {
                return noUser();
            }
            // 按考试计划分组，最近考过的在前
            List<JSONObject> groups = new ArrayList<>();
            JSONArray records = b.list("schoolExamRecords");
            for (int i = records.size() - 1; i >= 0; i--) {
                JSONObject rec = records.getJSONObject(i);
                if (!userId.equals(rec.getString("userId"))) {
                    continue;
                }
                JSONObject group = null;
                for (JSONObject g : groups) {
                    if (g.getIntValue("planId") == rec.getIntValue("planId")) {
                        group = g;
                    }
                }
                if (group == null) {
                    JSONObject plan = b.find("schoolExamPlans", "planId", rec.getString("planId"));
                    group = obj("planId", rec.getIntValue("planId"), "planName", plan.getString("planName"),
                            "planPoint", plan.getFloatValue("planPoint"), "planPassPoint", plan.getFloatValue("planPassPoint"),
                            "maxPoint", 0f, "state", 0, "typeName", plan.getString("typeName"),
                            "recordUrl", rec.getString("recordUrl"), "recordList", new JSONArray());
                    groups.add(group);
                }
                group.getJSONArray("recordList").add(child(rec));
                group.put("maxPoint", Math.max(group.getFloatValue("maxPoint"), rec.getFloatValue("examPoint")));
                if (rec.getIntValue("passState") == 1) {
                    group.put("state", 1);
                }
            }
            return done(page(new ArrayList<Object>(groups), req));
        });
        // 成绩详情页（recordUrl，在 WebView 中打开）
        b.route(IAPP + "exam/record", req -> {
            JSONObject rec = b.find("schoolExamRecords", "recordId", req.s("recordId"));
            if (rec == null) {
                return "<html><body>记录不存在</body></html>";
            }
            JSONObject plan = b.find("schoolExamPlans", "planId", rec.getString("planId"));
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>")
                    .append(plan.getString("planName")).append("</h3><p>得分：").append(rec.getFloatValue("examPoint"))
                    .append(" / ").append(plan.getFloatValue("planPoint")).append("（").append(rec.getIntValue("passState") == 1 ? "已通过" : "未通过")
                    .append("）</p><ol>");
            for (Object o : rec.getJSONArray("details")) {
                JSONObject d = (JSONObject) o;
                html.append("<li>").append(d.getString("title")).append("<br/>您的答案：").append(d.getString("uanswer"));
                if (plan.getBooleanValue("showAnswer")) {
                    html.append("<br/>正确答案：").append(d.getString("answer"));
                }
                html.append("<br/>得分：").append(d.getFloatValue("point")).append("</li>");
            }
            return html.append("</ol></body></html>").toString();
        });
    }

    // ---- 信封

    static JSONObject done(Object extend) {
        return done(extend, "成功");
    }

    static JSONObject done(Object extend, String message) {
        return obj("Code", "0", "Message", message, "ExtendData", extend == null ? "" : extend, "BaseData", "");
    }

    static JSONObject refuse(String message) {
        return obj("Code", "1", "Message", message, "ExtendData", "", "BaseData", "");
    }

    static JSONObject noUser() {
        return obj("Code", "-1", "Message", "培训学校用户不存在", "ExtendData", "", "BaseData", "");
    }

    // ---- 用户与报名

    /** 学校用户：司机账号（accounts.schoolUserId）或学校自己的用户（讲师、其他学员）。 */
    static JSONObject user(Backend b, String userId) {
        if (userId == null || userId.isEmpty()) {
            return null;
        }
        JSONObject a = b.find("accounts", "schoolUserId", userId);
        if (a != null) {
            return obj("userId", userId, "userName", a.getString("userName"), "phone", a.getString("phoneNum"), "userPic", "");
        }
        return b.find("schoolUsers", "userId", userId);
    }

    static String table(String kind) {
        for (String[] k : KINDS) {
            if (k[0].equals(kind)) {
                return k[1];
            }
        }
        return null;
    }

    static JSONObject goods(Backend b, String kind, Object goodsId) {
        return b.find(table(kind), "goodsId", goodsId);
    }

    static String kindOf(Backend b, int goodsId) {
        for (String[] k : KINDS) {
            if (b.find(k[1], "goodsId", goodsId) != null) {
                return k[0];
            }
        }
        return null;
    }

    static JSONObject courseByCourseId(Backend b, String courseId) {
        for (String[] k : KINDS) {
            JSONObject g = b.find(k[1], "courseId", courseId);
            if (g != null) {
                return g;
            }
        }
        return null;
    }

    static JSONObject enrollment(Backend b, String userId, String kind, int goodsId) {
        for (Object o : b.list("schoolEnrollments")) {
            JSONObject e = (JSONObject) o;
            if (userId.equals(e.getString("userId")) && kind.equals(e.getString("kind")) && e.getIntValue("goodsId") == goodsId) {
                return e;
            }
        }
        return null;
    }

    /** 已报名：直接报名，或（网络课程、面授）属于已报名班级的学习路径。 */
    static boolean enrolled(Backend b, String userId, String kind, int goodsId) {
        if (enrollment(b, userId, kind, goodsId) != null) {
            return true;
        }
        String linkType = "course".equals(kind) ? "网络课程" : "face".equals(kind) ? "面授课程" : null;
        if (linkType == null) {
            return false;
        }
        for (Object o : b.list("schoolClasses")) {
            JSONObject c = (JSONObject) o;
            if (enrollment(b, userId, "class", c.getIntValue("goodsId")) == null) {
                continue;
            }
            for (Object l : links(c)) {
                JSONObject link = (JSONObject) l;
                if (linkType.equals(link.getString("linkType")) && link.getIntValue("goodsid") == goodsId) {
                    return true;
                }
            }
        }
        return false;
    }

    static int applyCount(Backend b, String kind, int goodsId) {
        int n = 0;
        for (Object o : b.list("schoolEnrollments")) {
            JSONObject e = (JSONObject) o;
            if (kind.equals(e.getString("kind")) && e.getIntValue("goodsId") == goodsId) {
                n++;
            }
        }
        return n;
    }

    // ---- 选课与学习列表

    private static Object choose(Backend b, Backend.Req req, String kind, boolean search) {
        String userId = req.s("userId");
        if (user(b, userId) == null) {
            return noUser();
        }
        String keyword = req.s("keyword").trim().toLowerCase(Locale.ROOT);
        List<Object> items = new ArrayList<>();
        for (Object o : b.list(table(kind))) {
            JSONObject g = (JSONObject) o;
            // 已报名的不再出现在选课列表里
            if (enrollment(b, userId, kind, g.getIntValue("goodsId")) != null) {
                continue;
            }
            if (search && !keyword.isEmpty() && !g.getString("goodsName").toLowerCase(Locale.ROOT).contains(keyword)
                    && !String.valueOf(g.getString("typeName")).toLowerCase(Locale.ROOT).contains(keyword)) {
                continue;
            }
            items.add(obj("goodsId", g.getIntValue("goodsId"), "goodsName", g.getString("goodsName"), "goodsPic", g.getString("goodsPic"),
                    "typeName", g.getString("typeName"), "courseRequired", g.getBooleanValue("courseRequired")));
        }
        return done(page(items, req));
    }

    private static Object apply(Backend b, Backend.Req req, String kind) {
        String userId = req.s("userId");
        if (user(b, userId) == null) {
            return noUser();
        }
        JSONObject g = goods(b, kind, req.s("goodsid"));
        if (g == null) {
            return refuse("课程不存在");
        }
        String courseId = req.s("courseid");
        if (!courseId.isEmpty() && !"0".equals(courseId) && !courseId.equals(g.getString("courseId"))) {
            return refuse("课程信息不一致，请刷新后重试");
        }
        int goodsId = g.getIntValue("goodsId");
        if (enrollment(b, userId, kind, goodsId) != null) {
            return refuse("您已报名该课程");
        }
        if (g.containsKey("goodsOpenEnd") && !inPeriod(g)) {
            return refuse("不在报名时间内");
        }
        if (g.containsKey("capacity") && applyCount(b, kind, goodsId) >= g.getIntValue("capacity")) {
            return refuse("报名人数已满");
        }
        b.list("schoolEnrollments").add(obj("userId", userId, "kind", kind, "goodsId", goodsId,
                "applyDate", format(new Date(), "yyyy-MM-dd'T'HH:mm:ss")));
        return done("", "报名成功");
    }

    private static Object study(Backend b, Backend.Req req, String kind) {
        String userId = req.s("userId");
        if (user(b, userId) == null) {
            return noUser();
        }
        List<Object> items = new ArrayList<>();
        for (Object o : b.list(table(kind))) {
            JSONObject g = (JSONObject) o;
            int goodsId = g.getIntValue("goodsId");
            if (!enrolled(b, userId, kind, goodsId)) {
                continue;
            }
            JSONObject item = obj("goodsId", goodsId, "goodsName", g.getString("goodsName"), "goodsPic", g.getString("goodsPic"),
                    "courseRequired", g.getBooleanValue("courseRequired"),
                    "goodsOpenBegin", spaced(g.getString("goodsOpenBegin")), "goodsOpenEnd", spaced(g.getString("goodsOpenEnd")));
            double progress;
            if ("course".equals(kind)) {
                progress = progress(b, userId, g);
            } else if ("class".equals(kind)) {
                JSONArray links = links(g);
                int finished = 0;
                for (Object l : links) {
                    if (linkDone(b, userId, (JSONObject) l)) {
                        finished++;
                    }
                }
                progress = links.isEmpty() ? 0 : (double) finished / links.size();
                item.put("resourceCount", links.size());
            } else {
                JSONObject e = enrollment(b, userId, kind, goodsId);
                progress = e != null && e.getBooleanValue("attended") ? 1 : 0;
            }
            item.put("progress", progress);
            item.put("status", status(progress));
            items.add(item);
        }
        return done(page(items, req));
    }

    // ---- 详情

    private static Object courseDetail(Backend b, Backend.Req req, boolean study) {
        JSONObject g = goods(b, "course", req.s("goodsid"));
        if (g == null) {
            return refuse("课程不存在");
        }
        JSONObject r = pick(g, "goodsId", "courseId", "goodsName", "goodsPic", "courseRequired", "goodsOpenBegin", "goodsOpenEnd",
                "coursePoint", "courseLength", "standardMode", "examName", "courseDescript", "courseTarget", "courseBenefit",
                "courseProgram", "typeName");
        if (study) {
            String userId = req.s("userId");
            if (user(b, userId) == null) {
                return noUser();
            }
            if (!enrolled(b, userId, "course", g.getIntValue("goodsId"))) {
                return refuse("您尚未报名该课程");
            }
            r.put("status", status(progress(b, userId, g)));
        } else {
            r.put("status", "");
        }
        return done(r);
    }

    private static Object liveDetail(Backend b, Backend.Req req) {
        JSONObject g = goods(b, "live", req.s("goodsid"));
        if (g == null) {
            return refuse("直播不存在");
        }
        return done(pick(g, "goodsId", "courseId", "goodsName", "goodsPic", "typeName", "courseRequired", "goodsOpenBegin",
                "goodsOpenEnd", "courseLength", "courseTeacher", "courseTime", "createDate", "courseDescript", "courseIntro",
                "courseProgram", "webcastID"));
    }

    private static Object classDetail(Backend b, Backend.Req req) {
        JSONObject c = goods(b, "class", req.s("goodsid"));
        if (c == null) {
            return refuse("班级不存在");
        }
        JSONObject r = pick(c, "goodsId", "courseId", "goodsName", "goodsPic", "typeName", "courseDescript", "createDate", "enablePath");
        r.put("resourceCount", links(c).size());
        return done(r);
    }

    static JSONArray links(JSONObject c) {
        JSONArray links = c.getJSONArray("links");
        return links == null ? new JSONArray() : links;
    }

    /** 班级目录：每个环节（网络课程、面授课程、考试考核）。 */
    static JSONArray classItems(Backend b, JSONObject c) {
        JSONArray items = new JSONArray();
        for (Object o : links(c)) {
            JSONObject link = (JSONObject) o;
            String type = link.getString("linkType");
            JSONObject item = obj("goodsid", link.getIntValue("goodsid"), "linkSort", link.getLongValue("linkSort"), "linkType", type);
            if ("考试考核".equals(type)) {
                JSONObject p = b.find("schoolExamPlans", "planId", link.getString("goodsid"));
                item.put("goodsName", p == null ? "" : p.getString("planName"));
                item.put("goodsPic", "");
                item.put("typeName", p == null ? "" : p.getString("typeName"));
                item.put("courseRequired", true);
                item.put("beginDate", p == null ? "" : p.getString("planDateBegin"));
                item.put("endDate", p == null ? "" : p.getString("planDateEnd"));
            } else {
                JSONObject g = goods(b, "网络课程".equals(type) ? "course" : "face", link.getString("goodsid"));
                item.put("goodsName", g == null ? "" : g.getString("goodsName"));
                item.put("goodsPic", g == null ? "" : g.getString("goodsPic"));
                item.put("typeName", g == null ? "" : g.getString("typeName"));
                item.put("courseRequired", g != null && g.getBooleanValue("courseRequired"));
                item.put("beginDate", g == null ? "" : g.getString("goodsOpenBegin"));
                item.put("endDate", g == null ? "" : g.getString("goodsOpenEnd"));
            }
            items.add(item);
        }
        return items;
    }

    /** 环节是否完成：网络课程学完、面授已签到、考试已通过。 */
    static boolean linkDone(Backend b, String userId, JSONObject link) {
        String type = link.getString("linkType");
        if ("网络课程".equals(type)) {
            JSONObject g = goods(b, "course", link.getString("goodsid"));
            return g != null && progress(b, userId, g) >= 1;
        }
        if ("面授课程".equals(type)) {
            JSONObject e = enrollment(b, userId, "face", link.getIntValue("goodsid"));
            return e != null && e.getBooleanValue("attended");
        }
        return passed(b, userId, link.getIntValue("goodsid"));
    }

    // ---- 学习进度

    /** 课件的学习进度（0~1）：累计学习时长 / 应学时长。 */
    static double wareProgress(Backend b, String userId, JSONObject course, JSONObject ware) {
        long total = 0;
        for (Object o : b.list("schoolStudyRecords")) {
            JSONObject r = (JSONObject) o;
            if (userId.equals(r.getString("userId")) && r.getIntValue("courseId") == course.getIntValue("courseId")
                    && r.getIntValue("coursewareId") == ware.getIntValue("coursewareId")) {
                total += r.getLongValue("length");
            }
        }
        int need = ware.getIntValue("linkLength");
        return need <= 0 ? (total > 0 ? 1 : 0) : Math.min(1.0, (double) total / need);
    }

    /** 课程进度：各课件进度按应学时长加权。 */
    static double progress(Backend b, String userId, JSONObject course) {
        double done = 0;
        long all = 0;
        for (Object o : course.getJSONArray("coursewareList")) {
            JSONObject w = (JSONObject) o;
            int need = Math.max(1, w.getIntValue("linkLength"));
            done += wareProgress(b, userId, course, w) * need;
            all += need;
        }
        return all == 0 ? 0 : Math.round(done / all * 100) / 100.0;
    }

    static String status(double progress) {
        return progress >= 1 ? "已完成" : progress > 0 ? "学习中" : "未开始";
    }

    static JSONObject directory(Backend b, String userId, JSONObject course) {
        JSONObject r = pick(course, "controlOrder", "controlTime", "allowTimeBegin", "allowTimeEnd", "hookInterval", "hookState",
                "studyValidLength");
        JSONArray wares = new JSONArray();
        String current = null;
        String last = "";
        for (Object o : course.getJSONArray("coursewareList")) {
            JSONObject w = (JSONObject) o;
            JSONObject item = pick(w, "coursewareId", "coursewareCode", "coursewareKey", "coursewareName", "coursewareSort",
                    "coursewareTeacher", "coursewareType", "coursewareUrl", "linkLength");
            double p = wareProgress(b, userId, course, w);
            item.put("progress", p);
            wares.add(item);
            last = w.getString("coursewareSort");
            if (current == null && p < 1) {
                current = last;
            }
        }
        double progress = progress(b, userId, course);
        boolean enrolled = enrolled(b, userId, "course", course.getIntValue("goodsId"));
        r.put("allowStudy", enrolled && inPeriod(course));
        r.put("currentSort", current == null ? last : current);
        r.put("progress", progress);
        r.put("status", status(progress));
        r.put("coursewareList", wares);
        JSONArray examList = new JSONArray();
        for (Object o : b.list("schoolExamPlans")) {
            JSONObject p = (JSONObject) o;
            if (p.getIntValue("courseId") != course.getIntValue("courseId")) {
                continue;
            }
            String why = enrolled ? examBlocked(b, userId, p) : "报名后才能参加考试";
            examList.add(obj("allowJoin", why == null, "descript", why == null ? "" : why, "coursewareSort", "",
                    "pId", p.getIntValue("pId"), "planId", p.getIntValue("planId"), "planName", p.getString("planName"),
                    "planDateBegin", p.getString("planDateBegin"), "planDateEnd", p.getString("planDateEnd"),
                    "planPassPoint", p.getIntValue("planPassPoint"), "planPoint", p.getIntValue("planPoint"),
                    "planTime", p.getIntValue("planTime"), "typeName", p.getString("typeName"), "wkey", p.getString("wkey")));
        }
        r.put("examList", examList);
        return r;
    }

    static int sortValue(String sort) {
        try {
            return Integer.parseInt(sort.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ---- 评价、问答

    private static Object reviews(Backend b, Backend.Req req) {
        int goodsId = intOf(req.s("goodsid"));
        List<Object> items = new ArrayList<>();
        for (Object o : b.list("schoolReviews")) {
            JSONObject r = (JSONObject) o;
            if (r.getIntValue("goodsId") != goodsId) {
                continue;
            }
            JSONObject u = user(b, r.getString("userId"));
            items.add(0, obj("userpic", u == null ? "" : u.getString("userPic"), "username", u == null ? "" : u.getString("phone"),
                    "evaluateLevel", r.getFloatValue("level"), "createDate", r.getString("createDate"),
                    "evaluateContent", r.getString("content")));
        }
        return done(page(items, req));
    }

    static JSONObject question(Backend b, JSONObject q) {
        JSONObject u = user(b, q.getString("userId"));
        return obj("qaId", q.getIntValue("qaId"), "qaName", q.getString("title"), "qaSendDate", q.getString("sendDate"),
                "replyCount", q.getJSONArray("replies").size(), "userName", u == null ? "" : u.getString("userName"),
                "userPic", u == null ? "" : u.getString("userPic"));
    }

    // ---- 考试

    /** 学员的考试：指派给本人的，以及已报名课程（含班级路径）的课程考试和班级考核。 */
    static List<JSONObject> plans(Backend b, String userId) {
        List<JSONObject> r = new ArrayList<>();
        for (Object o : b.list("schoolExamPlans")) {
            JSONObject p = (JSONObject) o;
            JSONArray users = p.getJSONArray("userIds");
            boolean mine = users != null && users.contains(userId);
            if (!mine && p.getIntValue("courseId") > 0) {
                JSONObject course = b.find("schoolCourses", "courseId", p.getString("courseId"));
                mine = course != null && enrolled(b, userId, "course", course.getIntValue("goodsId"));
            }
            if (!mine) {
                for (Object c : b.list("schoolClasses")) {
                    JSONObject cls = (JSONObject) c;
                    if (enrollment(b, userId, "class", cls.getIntValue("goodsId")) == null) {
                        continue;
                    }
                    for (Object l : links(cls)) {
                        JSONObject link = (JSONObject) l;
                        if ("考试考核".equals(link.getString("linkType")) && link.getIntValue("goodsid") == p.getIntValue("planId")) {
                            mine = true;
                        }
                    }
                }
            }
            if (mine) {
                r.add(p);
            }
        }
        return r;
    }

    /** 不能参加考试的原因，可以参加时为 null。 */
    static String examBlocked(Backend b, String userId, JSONObject plan) {
        Date now = new Date();
        if (now.before(parse(plan.getString("planDateBegin")))) {
            return "考试尚未开始";
        }
        if (now.after(parse(plan.getString("planDateEnd")))) {
            return "考试已结束";
        }
        if (plan.getIntValue("courseId") > 0) {
            JSONObject course = b.find("schoolCourses", "courseId", plan.getString("courseId"));
            if (course != null && progress(b, userId, course) < 1) {
                return "请先完成课程学习再参加考试";
            }
        }
        return null;
    }

    static boolean passed(Backend b, String userId, int planId) {
        for (Object o : b.list("schoolExamRecords")) {
            JSONObject r = (JSONObject) o;
            if (userId.equals(r.getString("userId")) && r.getIntValue("planId") == planId && r.getIntValue("passState") == 1) {
                return true;
            }
        }
        return false;
    }

    /** 判分：单选、多选（部分正确得一半）、判断、填空（按空给分），主观题待阅卷不计分。 */
    static JSONObject grade(JSONObject plan, JSONArray answers) {
        int correct = 0, error = 0, empty = 0, semi = 0, answered = 0;
        float total = 0;
        JSONArray details = new JSONArray();
        for (Object o : plan.getJSONArray("questions")) {
            JSONObject q = (JSONObject) o;
            String ua = null;
            for (Object a : answers) {
                JSONObject ans = (JSONObject) a;
                int qnum = intOf(first(ans, "Qnum", "qnum", "QNum"));
                if (q.getIntValue("QId") == qnum || q.getIntValue("Num") == qnum) {
                    ua = first(ans, "Uanswer", "uanswer", "UAnswer");
                }
            }
            ua = ua == null ? "" : ua.trim();
            String right = q.getString("answer");
            float point = Float.parseFloat(q.getString("Point"));
            float got = 0;
            int type = q.getIntValue("typeModel");
            boolean blank;
            if (type == 2) {
                blank = !ua.contains("1");
            } else if (type == 4) {
                blank = ua.replace("^", "").trim().isEmpty();
            } else {
                blank = ua.isEmpty();
            }
            String state;
            if (blank) {
                state = "null";
            } else if (type == 1) {
                String letter = ua.matches("\\d+") ? String.valueOf((char) ('A' + Integer.parseInt(ua))) : ua;
                state = letter.equalsIgnoreCase(right) ? "right" : "wrong";
            } else if (type == 2) {
                String[] mine = ua.split(",");
                String[] key = right.split(",");
                boolean wrongPick = false;
                boolean all = mine.length == key.length;
                for (int i = 0; i < mine.length; i++) {
                    boolean should = i < key.length && "1".equals(key[i].trim());
                    boolean picked = "1".equals(mine[i].trim());
                    wrongPick |= picked && !should;
                    all &= picked == should;
                }
                state = all ? "right" : wrongPick ? "wrong" : "semi";
                if ("semi".equals(state)) {
                    got = point / 2;
                }
            } else if (type == 3) {
                state = ua.equals(right) ? "right" : "wrong";
            } else if (type == 4) {
                String[] mine = ua.split("\\^", -1);
                String[] key = right.split("\\^", -1);
                int hit = 0;
                for (int i = 0; i < key.length; i++) {
                    if (i < mine.length && mine[i].trim().equalsIgnoreCase(key[i].trim())) {
                        hit++;
                    }
                }
                state = hit == key.length ? "right" : hit == 0 ? "wrong" : "semi";
                if ("semi".equals(state)) {
                    got = point * hit / key.length;
                }
            } else {
                state = "pending";
            }
            if ("right".equals(state)) {
                got = point;
                correct++;
            } else if ("wrong".equals(state)) {
                error++;
            } else if ("semi".equals(state)) {
                semi++;
            } else if ("null".equals(state)) {
                empty++;
            }
            if (!blank) {
                answered++;
            }
            total += got;
            details.add(obj("num", q.getIntValue("Num"), "title", q.getString("QTitle"), "uanswer", ua, "answer", right,
                    "state", state, "point", got));
        }
        return obj("examPoint", total, "passState", total >= plan.getFloatValue("planPassPoint") ? 1 : 0,
                "qNum", plan.getJSONArray("questions").size(), "qAnswerNum", answered, "qAnswerNull", empty,
                "qAnswerCorrect", correct, "qAnswerSemi", semi, "qAnswerError", error, "details", details);
    }

    static JSONObject child(JSONObject rec) {
        return pick(rec, "recordId", "examState", "examBeginTime", "examEndTime", "passState", "examPoint", "examMode", "qNum",
                "qAnswerNum", "qAnswerNull", "qAnswerCorrect", "qAnswerSemi", "qAnswerError", "recordUrl");
    }

    // ---- 工具

    static JSONObject page(List<Object> all, Backend.Req req) {
        int pageNum = Math.max(1, intOf(req.s("pagenum")));
        int size = intOf(req.s("pageSize"));
        if (size <= 0) {
            size = 10;
        }
        int from = Math.min(all.size(), (pageNum - 1) * size);
        int to = Math.min(all.size(), from + size);
        return obj("items", new JSONArray(new ArrayList<>(all.subList(from, to))), "pagenum", pageNum, "pageSize", size,
                "totalCount", all.size());
    }

    static JSONObject pick(JSONObject from, String... keys) {
        JSONObject r = new JSONObject(true);
        for (String k : keys) {
            if (from.containsKey(k)) {
                r.put(k, from.get(k));
            }
        }
        return r;
    }

    static String first(JSONObject o, String... keys) {
        for (String k : keys) {
            if (o.get(k) != null) {
                return o.getString(k);
            }
        }
        return null;
    }

    static int intOf(String s) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean inPeriod(JSONObject goods) {
        Date now = new Date();
        return !now.before(parse(goods.getString("goodsOpenBegin"))) && !now.after(parse(goods.getString("goodsOpenEnd")));
    }

    static Date parse(String s) {
        if (s == null || s.isEmpty()) {
            return new Date(0);
        }
        String t = s.replace('T', ' ');
        int dot = t.indexOf('.');
        if (dot > 0) {
            t = t.substring(0, dot);
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(t);
        } catch (ParseException e) {
            return new Date(0);
        }
    }

    static String format(Date d, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(d);
    }

    /** 学习列表里的日期用空格分隔（客户端按空格取日期）。 */
    static String spaced(String date) {
        return date == null ? "" : date.replace('T', ' ');
    }
}
