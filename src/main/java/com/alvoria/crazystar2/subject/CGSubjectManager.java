package com.alvoria.crazystar2.subject;

import com.alvoria.crazystar2.activity.CGApplication;
import com.alvoria.crazystar2.common.CGConsts;
import com.alvoria.crazystar2.common.CGGlobalVars;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.simple.JSONValue;

/**
 * The subjects in play order, read from the assets subjects_1.json, subjects_2.json and on until
 * the next is missing, and the subject in play.
 */
public class CGSubjectManager {
	private static final String COMMON_CN = "的一是在不了有和人这中大为上个国我以要他时来用们生到作地于出就分对成会可主发年动同工也能下过子说产种面而方后多定行学法所民得经十三之进着等部度家电力里如水化高自二理起小物现实加量都两体制机当使点从业本去把性好应开它合还因由其些然前外天政四日那社义事平形相全表间样与关各重新线内数正心反你明看原又么利比或但质气第向道命此变条只没结解问意建月公无系军很情者最立代想已通并提直题党程展五果料象员革位入常文总次品式活设及管特件长求老头基资边流路级少图山统接知较将组见计别她手角期根论运农指几九区强放决西被干做必战先回则任取据处队南给色光门即保治北造百规热领七海口东导器压志世金增争济阶油思术极交受联什认六共权收证改清己美再采转更单风切打白教速花带安场身车例真务具万每目至达走积示议声报斗完类八离华名确才科张信马节话米整空元况今集温传土许步群广石记需段研界拉林律叫且究观越织装影算低持音众书布复容儿须际商非验连断深难近矿千周委素技备半办青省列习响约支般史感劳便团往酸历市克何除消构府称太准精值号率族维划选标写存候毛亲快效斯院查江型眼王按格养易置派层片始却专状育厂京识适属圆包火住调满县局照参红细引听该铁价严龙飞";
	private static CGSubjectManager mInstance;
	private final ArrayList<HashMap> mSubjects = new ArrayList<HashMap>();
	private final Random mRandom = new Random();
	private int mIndex;

	public static synchronized CGSubjectManager getInstance() {
		if (mInstance == null) {
			mInstance = new CGSubjectManager();
		}
		return mInstance;
	}

	private CGSubjectManager() {
		for (int n = 1; ; n++) {
			try (Reader reader = new InputStreamReader(CGApplication.INSTANCE.getAssets().open(String.format(CGConsts.SUBJECT_FILE_NAME, n)), "UTF-8")) {
				for (Object subject : (ArrayList<?>) JSONValue.parse(reader)) {
					mSubjects.add((HashMap) subject);
				}
			} catch (IOException e) {
				break;
			}
		}
		mIndex = CGGlobalVars.getInstance().userConfig().ansIndex();
	}

	/** The subject in play. */
	public HashMap fetchSubject() {
		return mSubjects.get(mIndex);
	}

	public int currentIndex() {
		return mIndex;
	}

	/** Moves to the next subject; after the last one play starts again at the first. */
	public void next() {
		mIndex = (mIndex + 1) % mSubjects.size();
	}

	/** True when the subject in play is the last one. */
	public Boolean isComplete() {
		return mIndex >= mSubjects.size() - 1;
	}

	public int coinAward() {
		return Integer.parseInt(String.valueOf(fetchSubject().get("coin")));
	}

	/** n random characters: common Chinese ones when cn, else A to Z. */
	public String randomCharacters(int n, Boolean cn) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			if (cn) {
				sb.append(COMMON_CN.charAt(mRandom.nextInt(COMMON_CN.length())));
			} else {
				sb.append((char) ('A' + mRandom.nextInt(26)));
			}
		}
		return sb.toString();
	}
}
