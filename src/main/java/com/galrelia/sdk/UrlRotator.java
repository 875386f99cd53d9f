/*
 * Keeps a list of service URLs and a cache, resolvedHosts, of each URL's last two parts split by a
 * decoded separator, rebuilt whenever it is empty or the list is replaced. nextUrl steps a shared
 * rotation index to pick the next cached host and rewrites a URL's authority to end with it. Once
 * the list is exhausted, it returns null and resets the index. updateUrls replaces the list,
 * rebuilds the cache and saves it as JSON.
 */
package com.galrelia.sdk;

import android.net.Uri;

import com.welvinix.sdk.XpJni;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;

/**
 * 地址轮换工具，对 URL 列表进行故障切换
 */
public abstract class UrlRotator {
	public static final String separator = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
	
	public static List<String> urls;
	public static String currentHost = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
	public static String fallbackHost;
	public static String homeUrl;
	
	public static final ReportUrlProvider store = ReportUrlProviders.INSTANCE;
	public static final EmptyHolder listener = Defaults.INSTANCE;
	public static final ApiEndpoint sink = new ApiEndpoint();
	public static final ApiEndpoints tracker = new ApiEndpoints();
	public static final AtomicInteger rotation = new AtomicInteger();
	public static final ArrayList<String> resolvedHosts = new ArrayList<>();
	
	/**
	 * 将 URI authority 的末两段替换为指定值，其余部分保持不变
	 *
	 * @param uri 目标 URI
	 * @param configHost 配置中的域名
	 * @return 重写后的 URI
	 */
	public static Uri rewriteAuthority(Uri uri, String configHost) {
		String authority = uri.getAuthority();
		if (authority != null) {
			String[] parts = authority.split(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
			if (parts.length >= 2) {
				String uriHost = parts[parts.length - 2] + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + parts[parts.length - 1];
				if (!uriHost.equals(configHost)) {
					// 仅当末两段在已解析列表中时才进行替换
					if (resolvedHosts.isEmpty()) {
						// 列表为空时重建
						rebuildHostList();
					}
					if (resolvedHosts.contains(uriHost)) {
						// Everything before the matched tail, such as user info or extra leading
						// parts, is kept, and the configured host is appended to it.
						String userInfoPart = authority.substring(0, authority.length() - uriHost.length());
						uri = uri.buildUpon().authority(userInfoPart + configHost).build();
					}
				}
			}
		}
		return uri;
	}
	
	/**
	 * 返回按下一个轮换值重写后的 URL；轮换到末尾时重置索引并返回 null
	 */
	public static String nextUrl(String url) {
		// 自增索引到下一个可用值
		int idx = rotation.incrementAndGet();
		if (resolvedHosts.isEmpty()) {
			// 列表为空时重建
			rebuildHostList();
		}
		if (idx < resolvedHosts.size()) {
			String configHost = resolvedHosts.get(idx);
			int currentIdx = rotation.get();
			if (resolvedHosts.isEmpty()) {
				// 列表为空时重建
				rebuildHostList();
			}
			if (currentIdx < resolvedHosts.size()) {
				currentHost = resolvedHosts.get(currentIdx);
			}
			return rewriteAuthority(Uri.parse(url), configHost).toString();
		}
		// 轮询回到起点
		rotation.set(0);
		int currentIdx = rotation.get();
		if (resolvedHosts.isEmpty()) {
			// 列表为空时重建
			rebuildHostList();
		}
		if (currentIdx < resolvedHosts.size()) {
			currentHost = resolvedHosts.get(currentIdx);
		}
		return null;
	}
	
	/**
	 * 基于 urls 列表构建末两段缓存
	 */
	public static void rebuildHostList() {
		resolvedHosts.clear();
		for (String u : urls) {
			// Each URL must split into at least two parts, or indexing parts.length - 2 fails.
			String[] parts = u.split(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
			resolvedHosts.add(parts[parts.length - 2] + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + parts[parts.length - 1]);
		}
	}
	
	/**
	 * 更新接口域名列表并保存
	 *
	 * @param domains 新的域名列表
	 */
	public static void updateUrls(ArrayList<String> domains) {
		urls = domains;
		rebuildHostList();
		// The list is persisted as a JSON array string under a decoded key, using the application
		// from AppContext.
		PreferenceStore.putString(AppContext.INSTANCE.application, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), new JSONArray(domains).toString());
	}
	
}
