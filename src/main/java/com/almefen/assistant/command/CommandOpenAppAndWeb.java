/*
 * Turns a spoken "open" request into an action. The Matcher constructor takes the request from
 * regex group 3, strips full-width stops and question marks, and registers four pattern arrays
 * whose position in patternGroups decides the action. excute first tries those arrays in order
 * and, on the first full match, launches QQ, the still-image camera or the browser. Failing that,
 * it compares the request with fixed string resources for the reminder and knowledge screens, and
 * otherwise hands it to AppLauncher, falling back to an app search offered in a list session. Each
 * successful launch sends empty message 14 to the handler.
 */
package com.almefen.assistant.command;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.base.command.CommandArgs;
import com.almefen.assistant.app.AppLauncher;
import com.almefen.assistant.app.AppSearchList;
import com.almefen.common.util.Logger;
import com.almefen.knowledge.view.KnowledgeMainActivity;
import com.almefen.remind.view.RemindMainActivity;
import com.almefen.widget.ListSelectSession;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * 打开natvie的程序，包括qq，相机等 系统原声程序之间的关联，打开浏览器等网络功能的关联
 * 
 * 
 */
public class CommandOpenAppAndWeb extends VoiceCommand {

	/*
	 * 临时正则表达式数组
	 */
	private Pattern[] qqPatterns = { Pattern.compile("(.*)(QQ|qq)") };
	private Pattern[] cameraPatterns = { Pattern
			.compile("(.*)(照相|拍照|相机|摄像)(.*)?") };
	private Pattern[] blankPatterns = {};
	private Pattern[] webPatterns = { Pattern.compile("(网|网络|浏览器)") };
	/*
	 * 将正则表达式数组转存到数组中
	 */
	private ArrayList patternGroups = new ArrayList();
	/**
	 * Spoken text with sentence punctuation removed; every test in excute compares it as a whole
	 * string.
	 */
	private String request;
	/*
	 * 构造方法
	 */

	public CommandOpenAppAndWeb(int sessionId, Handler handler, Context mContext, CommandArgs ci) {
		// This constructor leaves patternGroups empty, so excute skips the regex stage and starts
		// at the string-resource comparisons.
		super(sessionId, handler, mContext, ci);
		this.request = ci.getArg(0);
		// Only the full-width stop is removed here, while the Matcher constructor also drops the
		// full-width question mark.
		this.request = request.replace("。", "");
	}
	public CommandOpenAppAndWeb(int sessionId, Handler handler,
			Context mContext, String commandContent) {
		super(CommandOpenAppAndWeb.class.getSimpleName(), sessionId, handler,
				mContext);
	}

	public CommandOpenAppAndWeb(int sessionId, Handler handler,
			Context mContext, Matcher m) {
		super(CommandOpenAppAndWeb.class.getSimpleName(), sessionId, handler,
				mContext);
		Logger.debug("CommandCall", "Construct");
		request = m.group(3);
		/* 去掉句号和问号 */
		request = request.replace("。", "");
		request = request.replace("？", "");
		// Insertion order is the switch index in excute: 0 QQ, 1 camera, 2 the empty array, 3 web,
		// so reordering these adds changes which action a match triggers.
		patternGroups.add(qqPatterns);
		patternGroups.add(cameraPatterns);
		patternGroups.add(blankPatterns);
		patternGroups.add(webPatterns);
	}

	@Override
	public VoiceCommand excute() {
		/*
		 * 按正则分组匹配，打开对应的程序
		 */
		for (int i = 0; i < patternGroups.size(); i++) {
			Pattern[] ps = (Pattern[]) patternGroups.get(i);
			for (Pattern p : ps) {
				// matches() needs the whole request to fit, so "打开qq" hits the QQ pattern because
				// it ends in qq, while "qq空间" does not; the web pattern accepts only the exact
				// words 网, 网络 or 浏览器.
				if (p.matcher(request).matches()) {
					switch (i) {
					case 0:
						try {
							PackageManager pm = getContext()
									.getPackageManager();
							// The first package is preferred; the second is used only when the
							// first has no launch intent.
							Intent intent = pm
									.getLaunchIntentForPackage("com.tencent.mobileqq");
							Intent intent1 = pm
									.getLaunchIntentForPackage("com.tencent.qq");
							if (intent != null || intent1 != null) {
								if (intent != null) {
									getContext().startActivity(intent);
								} else {
									getContext().startActivity(intent1);
								}
								getHandler().sendEmptyMessage(14);
							} else {
								sendAnswerSession("您还没有安装qq吧，如果您想要下载，可以对我说：下载qq");
							}
						} catch (Exception e) {
							sendAnswerSession("您还没有安装qq吧，如果您想要下载，可以对我说：下载qq");
						}
						// The order is recorded whether or not the launch worked, and returning
						// here keeps any later pattern or fallback from running.
						saveOrders("CommandOpenAppAndWeb", "QQ", getCommandInfo().getContent());
						return null;
					case 1:
						try {
							Intent intent = new Intent();
							// An implicit action intent; if no activity handles it, startActivity
							// throws and the catch reports that the camera cannot be opened.
							intent.setAction("android.media.action.STILL_IMAGE_CAMERA");
							getContext().startActivity(intent);
							getHandler().sendEmptyMessage(14);
						} catch (Exception e) {
							sendAnswerSession("无法打开相机");
						}
						saveOrders("CommandOpenAppAndWeb", "相机", getCommandInfo().getContent());
						return null;
					case 2:
						try {
							PackageManager pm = getContext()
									.getPackageManager();
							Intent intent = pm
									.getLaunchIntentForPackage("com.sina.weibo");
							if (intent != null) {
								getContext().startActivity(intent);
								getHandler().sendEmptyMessage(14);
							} else {
								sendAnswerSession("您还没有安装微博吧，如果您想要下载，可以对我说：下载微博");
							}
						} catch (Exception e) {
							sendAnswerSession("您还没有安装微博吧，如果您想要下载，可以对我说：下载微博");
						}
						saveOrders("CommandOpenAppAndWeb", "微博", null);
						return null;
					case 3:
						try {
							PackageManager pm = getContext()
									.getPackageManager();
							Intent intent = pm
									.getLaunchIntentForPackage("com.android.browser");
							if (intent != null) {
								getContext().startActivity(intent);
								getHandler().sendEmptyMessage(14);
							} else {
								sendAnswerSession("无法帮您打开浏览器，请确定浏览器是否正常安装");
							}
						} catch (Exception e) {
							sendAnswerSession("无法帮您打开浏览器，请确定浏览器是否正常安装");
						}
						saveOrders("CommandOpenAppAndWeb", "浏览器", getCommandInfo().getContent());
						return null;

					}
				}
			}
		}
		// 备忘录
		if (request.equals(this.getString(2131362047))
				|| request.equals(this
						.getString(2131362048))
				|| request.equals(this
						.getString(2131362049))) {
			// The request must equal one of three string resources exactly to open the reminder
			// screen, or one of the next three to open the knowledge screen.
			saveOrders("CommandOpenAppAndWeb", "备忘", getCommandInfo().getContent());
			startActivity(RemindMainActivity.class);
			getHandler().sendEmptyMessage(14);
		} else if (request.equals(this
				.getString(2131362050))
				||request.equals(this
					.getString(2131362051))
					|| request.equals(this
							.getString(2131362052))) {
			saveOrders("CommandOpenAppAndWeb", "知识库", getCommandInfo().getContent());
			startActivity(KnowledgeMainActivity.class);
			getHandler().sendEmptyMessage(14);
		} else if (request
				.equals(this.getString(2131362053))) {
			// A request equal to this one resource gets a fixed spoken reply instead of opening
			// anything.
			sendAnswerSession(this
					.getString(2131362043));
		} else {
			AppLauncher lancher = new AppLauncher(this);
			getContext();
			// AppLauncher decides whether the request names an app it can open directly; only then
			// is the order saved and the app launched.
			if (lancher.canLaunch(request)) {
				saveOrders("CommandOpenAppAndWeb", request, getCommandInfo().getContent());
				lancher.launch(getContext(), request);
				getHandler().sendEmptyMessage(14);
			} else {
				// Requests mentioning a site, home page or 网 are not searched as apps and get an
				// error answer instead.
				if (request.contains("网") || request.contains("网站")
						|| request.contains("主页") ||  request.contains("首页")) {
					this.sendErrorAnswer("您的网络出问题了！");
				} else {
					// 没有可直接打开的应用时，搜索可能的应用并列出
					getContext();
					// search fills the static AppSearchList.results, which the answer below reads
					// for its count.
					lancher.search(request);
					// With 3 results the answer is the first resource, then 3, then the second;
					// with none, an empty request gets its own resource and any other request is
					// wrapped between two resources.
					String answer = AppSearchList.results.size() > 0 ? this
							.getString(2131362055)
							+ AppSearchList.results.size()
							+ this.getString(2131362046)
							: request.equals("") ? this
									.getString(2131362044)
									: this.getString(2131362054)
											+ request
											+ this.getString(2131362045);
					sendAnswerSession(answer);
					// The list session gets this command both through its constructor and through
					// setCommand, and it is sent even when the search found nothing.
					ListSelectSession session = new ListSelectSession(getContext(),
							this);
					session._isClearPre = false;
					session.setCommand(this);
					sendSession(session);
				}
			}
		}
		return null;
	}
}
