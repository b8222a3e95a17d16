/*
 * Runs each agreement API call off the calling thread and hands the result back through a Handler.
 * Every public method queues a task on one shared cached thread pool. The task fills an ApiRequest
 * with form parameters and sends it synchronously through HttpTask. It then posts the ApiResult to
 * the shared mainHandler, so the callback runs on the thread whose Looper that Handler was bound
 * to. ensureHandler must run on the caller's thread before the task is queued, because the posted
 * step reads mainHandler.
 */
package com.tt.agreement;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class AgreementService {
	/**
	 * A cached pool creates threads as needed and reuses idle ones, so several calls can run at
	 * the same time without waiting on each other.
	 */
	private final static ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newCachedThreadPool(); // 无限制大小线程池

	/**
	 * Created lazily by ensureHandler and shared by all five methods for posting results; once
	 * set, it is not replaced.
	 */
	private static Handler mainHandler;

	/**
	 * 初始化handler
	 */
	private static void ensureHandler() {
		try {
			// Only the first successful creation counts, so every later result posts to the Looper
			// of the thread that first called a public method.
			if (mainHandler == null) {
				try {
					// new Handler() binds to the current thread's Looper and throws if that thread
					// has none; the catch then leaves the field null, and a later call tries
					// again.
					mainHandler = new Handler();
				} catch (Exception e) {
					mainHandler = null;
				}
			}
		} catch (Exception e) {
		}

	}
	
	/**
	 * 初始化协议
	 * @param context
	 * @param userName
	 * @param userPhone 
	 * @param userAddress
	 * @param userCard
	 * @param packageName 包名
	 * @param appCode
	 * @param sysCode 系统编码
	 * @param callback
	 */
	public static void initAgreement(final Context context,
			final String userName, final String userPhone, final String userAddress, final String userCard, final String packageName, final String appCode, final String sysCode,
			final HttpTask.Callback2 callback) {
		try{
			// Runs before the worker is queued, so the Handler is bound to the caller's Looper and
			// not to a pool thread.
			ensureHandler();
			executor.execute(new Runnable() {
				@Override
				public void run() {
					try{
						ApiRequest request = new ApiRequest();
						// HttpTask appends this path to the request's baseUrl, which defaults to
						// ApiConfig.serverUrl, to form the full URL.
						request.path = com.tt.config.ApiConfig.appInitAction;
						// 0 selects POST in HttpTask.send, so these parameters go out as a
						// URL-encoded form body.
						request.method = 0;
						// The parameters are sent in the order they are added; HttpTask turns a
						// null value into an empty string before encoding it.
						request.params.add(new Param("userName", userName));
						request.params.add(new Param("userPhone", userPhone));
						request.params.add(new Param("userAddress", userAddress));
						request.params.add(new Param("userCard", userCard));
						request.params.add(new Param("packageName", packageName));
						request.params.add(new Param("appCode", appCode));
						request.params.add(new Param("sysCode", sysCode));
						// Blocks this pool thread until the reply is read; send catches its own
						// exceptions, so a network failure still arrives here as an ApiResult with
						// success false.
						final ApiResult result = new HttpTask(request, 0, callback).send();
						
						// Posts to the Handler's thread so the callback can update views there.
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								callback.onResult(result);
							}
						});
					}catch (Exception e){
						// Any exception in this task is only printed, and the callback is then
						// never called.
						e.printStackTrace();
					}
				}
			});
		}catch (Exception e){
			// If queueing the task fails, the exception is printed and no callback follows.
			e.printStackTrace();
		}
	}

	/**
	 * 获取合同
	 * @param context
	 * @param userName
	 * @param userPhone
	 * @param userCard
	 * @param packageName
	 * @param sysCode
	 * @param callback
	 */
	public static void fetchAgreement(final Context context, final String userName,final String userPhone, 
			final String userCard, final String packageName, final String sysCode, final HttpTask.Callback2 callback) {
		try{
			ensureHandler();
			executor.execute(new Runnable() {
				@Override
				public void run() {
					try{
						ApiRequest request = new ApiRequest();
						// Same flow as initAgreement, but with five parameters (no userAddress or
						// appCode) sent to getAgreementAction.
						request.path = com.tt.config.ApiConfig.getAgreementAction;
						request.method = 0;
						request.params.add(new Param("userName", userName));
						request.params.add(new Param("userPhone", userPhone));
						request.params.add(new Param("userCard", userCard));
						request.params.add(new Param("packageName", packageName));
						request.params.add(new Param("sysCode", sysCode));
						// The callback stored in HttpTask is not used by send; only the post below
						// delivers the result.
						final ApiResult result = new HttpTask(request, 0, callback).send();
						
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								callback.onResult(result);
							}
						});
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			});
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 开始签署协议
	 * @param context
	 * @param ca
	 * @param userName
	 * @param userPhone
	 * @param userCard
	 * @param packageName
	 * @param appCode
	 * @param sysCode
	 * @param data
	 * @param params
	 * @param callback
	 */
	public static void startAgreement(final Context context, final String ca, final String userName,final String userPhone, 
			final String userCard, final String packageName, final String appCode, final String sysCode, final String data, final String params, final HttpTask.Callback2 callback){
		try{
			ensureHandler();
			executor.execute(new Runnable() {
				@Override
				public void run() {
					try{
						ApiRequest request = new ApiRequest();
						request.path = com.tt.config.ApiConfig.startAgreementAction;
						request.method = 0;
						// The ca value goes first; TTDemoActivity passes the agreementData it got
						// back from initAgreement.
						request.params.add(new Param("ca", ca));
						request.params.add(new Param("userName", userName));
						request.params.add(new Param("userPhone", userPhone));
						request.params.add(new Param("userCard", userCard));
						request.params.add(new Param("packageName", packageName));
						request.params.add(new Param("appCode", appCode));
						request.params.add(new Param("sysCode", sysCode));
						// data and params are forwarded exactly as the caller passed them.
						request.params.add(new Param("data", data));
						request.params.add(new Param("params", params));
						final ApiResult result = new HttpTask(request, 0, callback).send();
						
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								callback.onResult(result);
							}
						});
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			});
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 上传合同
	 * @param context
	 * @param ca
	 * @param fileNo
	 * @param callback
	 */
	public static void uploadFile(final Context context, final String ca, final String fileNo, final HttpTask.Callback2 callback){
		try{
			ensureHandler();
			executor.execute(new Runnable() {
				@Override
				public void run() {
					try{
						ApiRequest request = new ApiRequest();
						request.path = com.tt.config.ApiConfig.uploadFileAction;
						request.method = 0;
						// Only two parameters; the file number is sent under the key no.
						request.params.add(new Param("ca", ca));
						request.params.add(new Param("no", fileNo));
						final ApiResult result = new HttpTask(request, 0, callback).send();
						
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								callback.onResult(result);
							}
						});
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			});
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 查看协议
	 * @param context
	 * @param userName
	 * @param userPhone
	 * @param userCard
	 * @param packageName
	 * @param sysCode
	 * @param callback
	 */
	public static void viewAgreement(final Context context, final String userName,final String userPhone, 
			final String userCard, final String packageName, final String sysCode, final HttpTask.Callback2 callback) {
		try{
			ensureHandler();
			executor.execute(new Runnable() {
				@Override
				public void run() {
					try{
						ApiRequest request = new ApiRequest();
						// Same five parameters as fetchAgreement, sent to seeAgreementAction
						// instead.
						request.path = com.tt.config.ApiConfig.seeAgreementAction;
						request.method = 0;
						request.params.add(new Param("userName", userName));
						request.params.add(new Param("userPhone", userPhone));
						request.params.add(new Param("userCard", userCard));
						request.params.add(new Param("packageName", packageName));
						request.params.add(new Param("sysCode", sysCode));
						final ApiResult result = new HttpTask(request, 0, callback).send();
						
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								callback.onResult(result);
							}
						});
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			});
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
}
