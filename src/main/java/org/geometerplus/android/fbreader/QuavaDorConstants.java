package org.geometerplus.android.fbreader;

public class QuavaDorConstants {

	public enum ResourceType {
		NuSheng,
		NanSheng,
		NuTong,
		ZhiLin,
	}

	/**
	 * Both credentials are passed to the auth engine and to the TTS engine init.
	 */
	public static String app_key = "YOUR_APP_KEY";
	public static String app_secretkey = "YOUR_APP_SECRET";
	public static String asr_server = "ws://s.api.quavador.com:1028,ws://s.api.quavador.com:80";
	public static String tts_dict = "aitts_sent_dict_v3.26.db";

	public static String tts_res_nansheng = "xijunm_common_param_ce_local.v2.005.bin";

	// Only one voice resource is bundled, so every resource type maps to it
	public static String get_res(int res_type)
	{
			return tts_res_nansheng;
	}

}
