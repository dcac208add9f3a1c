/*
 * Drives a stateless, all-static ad state machine between AdCache and the event bus. There are
 * three entry points: onLoadResult for finished loads, handleLoadRequest for load requests, and
 * resolveAndSend for show requests. A show that arrives before any ad is cached parks its callback
 * in AdCache, and a later successful load fills the parked callback. Each outcome is sent by one
 * of the mark/request helpers. Each helper maps the slot to an AdCacheEventKind, wraps the
 * callback as the payload, and posts it through AdManager.dispatchEvent.
 */
package ads.trigger;

import ads.trigger.AdCache.AdSlot;

import app.share.AdCallback;
import app.share.LoadResult;

/**
 * 状态机核心：负责处理「加载完回调」和「展示请求」的分发逻辑
 */
public class AdStateDispatcher {

    // ==========================================
    // 【入口 1】 处理加载完成回调 (Load -> Cache)
    // ==========================================

    /**
     * 处理广告加载结果
     * 逻辑：有挂起的请求则通知展示，无则存入缓存
     */
    public static void onLoadResult(AdSlot slot, LoadResult loadResult) {
        // 1. 安全检查：结果为空或加载失败直接丢弃
        if (loadResult == null || loadResult.getPayload() == null) return;
        // A null payload is checked before success, and both cases drop the result silently. A
        // callback parked for this slot stays parked until a later successful load.
        if (!loadResult.isSuccess()) return;

        // 2. 尝试获取挂起的上层请求
        AdCallback pendingCallback = AdCache.takeParked(slot);

        // A waiting show request gets the payload and a NEED_SHOW event at once. With nothing
        // waiting, the payload is cached for the next resolveAndSend to pick up.
        if (pendingCallback != null) {
            // 【Case A】有上层请求 -> 填入结果并通知展示
            pendingCallback.setResult(loadResult.getPayload());
            markNeedShow(slot, pendingCallback);
        } else {
            // 【Case B】无上层请求 -> 存入缓存池
            // 不触发通知
            AdCache.put(slot, loadResult.getPayload());
        }
    }

    // ==========================================
    // 【入口 2】 处理加载请求 (Request -> Fetch -> Dispatch)
    // ==========================================

    /**
     * 处理外部加载请求
     * 逻辑：检查有效性 -> 走缓存分支 / 走加载分支
     */
    public static void handleLoadRequest(AdSlot slot, AdCallback callback) {
        // The valid branch does not consume the cache; it only announces CACH_VALID. The invalid
        // branch clears the stale entry before sending NEED_LOAD, so resolveAndSend cannot return
        // it while the new load is pending.
        if (AdCache.isCacheValid(slot)) {
            markCacheValid(slot, callback);
        } else {
            // 清理失效缓存后请求加载
            AdCache.clear(slot);
            requestLoad(slot, callback);
        }
    }

    /**
     * 缓存可用 -> 立即请求展示
     */
    public static void markCacheValid(AdSlot slot, AdCallback callback){
        // eventKind stays null for a slot not listed, such as AD_INVALID, so nothing is posted. A
        // null slot throws NullPointerException at the switch.
        AdCacheEvent.AdCacheEventKind eventKind = null;

        switch (slot){
            case AD_TRIG_INTERSTITIAL:
                eventKind = AdCacheEvent.AdCacheEventKind.CACH_VALID_TRIG_INTERSTITIAL;
                break;
            case AD_TRIG_BANNER:
                eventKind = AdCacheEvent.AdCacheEventKind.CACH_VALID_TRIG_BANNER;
                break;
            case AD_TRIG_NATIVE:
                eventKind = AdCacheEvent.AdCacheEventKind.CACH_VALID_TRIG_NATIVE;
                break;
            case AD_TRIG_SPLASH:
                eventKind = AdCacheEvent.AdCacheEventKind.CACH_VALID_TRIG_SPLASH;
                break;
            case AD_OVER_INTERSTITIAL:
                eventKind = AdCacheEvent.AdCacheEventKind.CACH_VALID_OVER_INTERSTITIAL;
                break;
            case AD_OVER_NATIVE:
                eventKind = AdCacheEvent.AdCacheEventKind.CACH_VALID_OVER_NATIVE;
                break;
        }

        // 构建并分发事件
        if (eventKind != null) {
            // The event carries the caller's callback unchanged, possibly null, as its payload.
            AdCacheEvent.AdCacheEventBuilder builder = new AdCacheEvent.AdCacheEventBuilder(eventKind);
            builder.setPayload(callback);
            AdManager.dispatchEvent(builder.build());
        }
    }

    /**
     * 缓存失效 -> 通知去加载
     */
    public static void requestLoad(AdSlot slot, AdCallback callback){
        // Same slot mapping as markCacheValid, but with NEED_LOAD kinds. The loaded ad is expected
        // to return through onLoadResult for the same slot.
        AdCacheEvent.AdCacheEventKind eventKind = null;

        switch (slot){
            case AD_TRIG_INTERSTITIAL:
                eventKind = AdCacheEvent.AdCacheEventKind.NEED_LOAD_TRIG_INTERSTITIAL;
                break;
            case AD_TRIG_BANNER:
                eventKind = AdCacheEvent.AdCacheEventKind.NEED_LOAD_TRIG_BANNER;
                break;
            case AD_TRIG_NATIVE:
                eventKind = AdCacheEvent.AdCacheEventKind.NEED_LOAD_TRIG_NATIVE;
                break;
            case AD_TRIG_SPLASH:
                eventKind = AdCacheEvent.AdCacheEventKind.NEED_LOAD_TRIG_SPLASH;
                break;
            case AD_OVER_INTERSTITIAL:
                eventKind = AdCacheEvent.AdCacheEventKind.NEED_LOAD_OVER_INTERSTITIAL;
                break;
            case AD_OVER_NATIVE:
                eventKind = AdCacheEvent.AdCacheEventKind.NEED_LOAD_OVER_NATIVE;
                break;
        }

        // 构建并分发事件
        if (eventKind != null) {
            AdCacheEvent.AdCacheEventBuilder builder = new AdCacheEvent.AdCacheEventBuilder(eventKind);
            builder.setPayload(callback);
            AdManager.dispatchEvent(builder.build());
        }
    }

    // ==========================================
    // 【内部工具方法】 事件构建与分发
    // ==========================================

    public static void markNeedShow(AdSlot slot, AdCallback callback){
        // Called only after setResult has put the ad into the callback: by onLoadResult for a
        // parked callback, or by resolveAndSend for a cached ad.
        AdCacheEvent.AdCacheEventKind eventKind = null;

        switch (slot){
            case AD_TRIG_INTERSTITIAL:
                eventKind = AdCacheEvent.AdCacheEventKind.NEED_SHOW_TRIG_INTERSTITIAL;
                break;
            case AD_TRIG_BANNER:
                eventKind = AdCacheEvent.AdCacheEventKind.NEED_SHOW_TRIG_BANNER;
                break;
            case AD_TRIG_NATIVE:
                eventKind = AdCacheEvent.AdCacheEventKind.NEED_SHOW_TRIG_NATIVE;
                break;
            case AD_TRIG_SPLASH:
                eventKind = AdCacheEvent.AdCacheEventKind.NEED_SHOW_TRIG_SPLASH;
                break;
            case AD_OVER_INTERSTITIAL:
                eventKind = AdCacheEvent.AdCacheEventKind.NEED_SHOW_OVER_INTERSTITIAL;
                break;
            case AD_OVER_NATIVE:
                eventKind = AdCacheEvent.AdCacheEventKind.NEED_SHOW_OVER_NATIVE;
                break;
        }

        if (eventKind != null) {
            AdCacheEvent.AdCacheEventBuilder builder = new AdCacheEvent.AdCacheEventBuilder(eventKind);
            builder.setPayload(callback);
            AdManager.dispatchEvent(builder.build());
        }
    }

    /**
     * Sent when a show finds nothing cached and the callback is null or already completed, so
     * there is no callback to park.
     */
    public static void markSyncShowNoCache(AdSlot slot, AdCallback callback){
        AdCacheEvent.AdCacheEventKind eventKind = null;

        switch (slot){
            case AD_TRIG_INTERSTITIAL:
                eventKind = AdCacheEvent.AdCacheEventKind.SYNC_SHOW_NOCACH_TRIG_INTERSTITIAL;
                break;
            case AD_TRIG_BANNER:
                eventKind = AdCacheEvent.AdCacheEventKind.SYNC_SHOW_NOCACH_TRIG_BANNER;
                break;
            case AD_TRIG_NATIVE:
                eventKind = AdCacheEvent.AdCacheEventKind.SYNC_SHOW_NOCACH_TRIG_NATIVE;
                break;
            case AD_TRIG_SPLASH:
                eventKind = AdCacheEvent.AdCacheEventKind.SYNC_SHOW_NOCACH_TRIG_SPLASH;
                break;
            case AD_OVER_INTERSTITIAL:
                eventKind = AdCacheEvent.AdCacheEventKind.SYNC_SHOW_NOCACH_OVER_INTERSTITIAL;
                break;
            case AD_OVER_NATIVE:
                eventKind = AdCacheEvent.AdCacheEventKind.SYNC_SHOW_NOCACH_OVER_NATIVE;
                break;
        }

        // 构建并分发事件
        if (eventKind != null) {
            AdCacheEvent.AdCacheEventBuilder builder = new AdCacheEvent.AdCacheEventBuilder(eventKind);
            builder.setPayload(callback);
            AdManager.dispatchEvent(builder.build());
        }
    }

    /**
     * Sent right after the callback is parked. It means the show will be answered by a NEED_SHOW
     * event once onLoadResult succeeds for this slot.
     */
    public static void markShowWait(AdSlot slot, AdCallback callback){
        AdCacheEvent.AdCacheEventKind eventKind = null;

        switch (slot){
            case AD_TRIG_INTERSTITIAL:
                eventKind = AdCacheEvent.AdCacheEventKind.SHOW_WAIT_TRIG_INTERSTITIAL;
                break;
            case AD_TRIG_BANNER:
                eventKind = AdCacheEvent.AdCacheEventKind.SHOW_WAIT_TRIG_BANNER;
                break;
            case AD_TRIG_NATIVE:
                eventKind = AdCacheEvent.AdCacheEventKind.SHOW_WAIT_TRIG_NATIVE;
                break;
            case AD_TRIG_SPLASH:
                eventKind = AdCacheEvent.AdCacheEventKind.SHOW_WAIT_TRIG_SPLASH;
                break;
            case AD_OVER_INTERSTITIAL:
                eventKind = AdCacheEvent.AdCacheEventKind.SHOW_WAIT_OVER_INTERSTITIAL;
                break;
            case AD_OVER_NATIVE:
                eventKind = AdCacheEvent.AdCacheEventKind.SHOW_WAIT_OVER_NATIVE;
                break;
        }

        if (eventKind != null) {
            AdCacheEvent.AdCacheEventBuilder builder = new AdCacheEvent.AdCacheEventBuilder(eventKind);
            builder.setPayload(callback);
            AdManager.dispatchEvent(builder.build());
        }
    }

    /**
     * 取出缓存的广告填入回调并通知展示；无缓存时挂起回调等待加载，或通知无缓存
     */
    public static void resolveAndSend(AdSlot slot, AdCallback callback) {
        // Read before clearing so the ad is captured. Reversing the two steps would always yield
        // null for the cleared slots.
        Object resolved = AdCache.get(slot);

        // AD_OVER_INTERSTITIAL 以外的位置取出后清除缓存
        if (slot != AdSlot.AD_OVER_INTERSTITIAL) {
            // As a result, repeated shows on AD_OVER_INTERSTITIAL keep returning the same cached
            // object. That continues until a load request finds the cache invalid and clears it,
            // or a new result is put.
            AdCache.clear(slot);
        }

        if (resolved == null) {
            // Only a live callback is parked. For example, SHOW_AD_BANNER before any load parks
            // the callback and sends SHOW_WAIT. A later successful onLoadResult for AD_TRIG_BANNER
            // then fills it and sends NEED_SHOW.
            if (callback != null && !callback.isCompleted()) {
                // 等待加载，挂起回调
                AdCache.park(slot, callback);
                markShowWait(slot, callback);
            } else {
                // 无缓存可展示
                markSyncShowNoCache(slot, callback);
            }
        } else {
            // 有缓存广告 -> 填入回调并通知展示
            if (callback == null) {
                // A fresh callback lets the NEED_SHOW event still carry the ad when the caller
                // supplied none.
                callback = new AdCallback();
            }
            callback.setResult(resolved);
            markNeedShow(slot, callback);
        }
    }

}
