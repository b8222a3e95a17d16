/*
 * Holds one shared server base URL and six action name strings as static fields, which any code
 * can reassign because none are final.
 */
package com.tt.config;

public class ApiConfig {
	/**
	 * The base address ends with a slash.
	 */
	public static String serverUrl = "https://203.0.113.10:7007/agreementService/app/client/agreement_online/";
	public static String appInitAction = "appInit";
	public static String getAgreementsAction = "getAgreements";
	public static String getAgreementAction = "getAgreement";
	public static String startAgreementAction = "startAgreement";
	public static String uploadFileAction = "uploadFile";
	public static String seeAgreementAction = "seeAgreement";
}
