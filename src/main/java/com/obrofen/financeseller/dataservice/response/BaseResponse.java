package com.obrofen.financeseller.dataservice.response;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Gson fills code, msg, success and nextpage. commit passes the editor to saveData so each
 * subclass writes its own keys.
 */
public class BaseResponse  {
	private String code;//错误码
	private String msg;//错误信息
	private SharedPreferences.Editor editor;
	protected Context mContext;
	private String success;//true 表示成功，false表示失败
	
	private String nextpage;
	

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	/**
	 * A null context does nothing: saveData is not called and nothing is stored.
	 */
	public void commit(Context mContext) {
		if (mContext != null) {
			this.mContext = mContext;
			editor = mContext.getSharedPreferences("fctxPrefs", 0).edit();
			// subclasses write their own fields in saveData
			saveData(editor);
			// commit writes synchronously on the calling thread.
			editor.commit();
		}
	}

	protected void saveData(SharedPreferences.Editor editor){
		
	}

	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @return the msg
	 */
	public String getMsg() {
		return msg;
	}

	/**
	 * No setter exists here, so the flag is false unless the JSON sets noData or a subclass
	 * overrides this method.
	 */
	public boolean isNoData() {
		return noData;
	}

	/**
	 * @return the nextpage, empty when it is "0"
	 */
	public String getNextpage() {
		// "0" becomes "" and "2" stays "2". Null stays null.
		return "0".equals(nextpage)?"":nextpage;
	}

	private boolean noData;
	
}
