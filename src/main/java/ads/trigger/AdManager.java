/*
 * Routes ad events arriving on the EventBus to AdStateDispatcher. registerListeners subscribes the
 * singleton for three event classes, and onEvent maps each event's type to an AdSlot. Trigger and
 * override events then become a load request or a show request, and load-result events become a
 * load result. The dispatcher reports its outcomes by building AdCacheEvents and posting them back
 * through dispatchEvent, so every decision leaves this class as another bus event.
 */
package ads.trigger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import ads.ChecksumCodec;
import ads.trigger.AdCache.AdSlot;

import ads2.AdTriggerEvent;

import app.ads.AdOverLoadEvent;

import app.ads2.AppInitializer;
import app.ads2.DeviceUtils;

import app.event.BaseEvent;
import events.EventBus;
import app.event.EventListener;

import app.omid.session.OmidConfig;
import app.over.AdOverrideEvent;

import app.share.AdCallback;
import app.share.LoadResult;

import app.telemetry.StringUtils;

import strings.StringLookup;

public class AdManager implements EventListener {
    public Context context = null;
    /**
     * Volatile is needed for double-checked locking. Without it, another thread could see a
     * non-null reference to an instance that is not fully constructed.
     */
    public static volatile AdManager instance = null;

    /**
     * The outer null check skips the lock once the instance exists. The inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static AdManager getInstance() {
        if(instance == null){
            synchronized (AdManager.class) {
                if(instance == null){
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * The constructor is public, so instances other than the singleton can be created. Only the
     * one returned by getInstance is registered with the bus; context comes from
     * AppInitializer.getApplication().
     */
    public AdManager() {
        new Bundle();
        new Bundle();
        context   = AppInitializer.getApplication();
        new Bundle();
        StringLookup.lookup("");
        new Intent();
        StringLookup.lookup("");
        new Bundle();
        new Bundle();
    }

    /**
     * Must run before any of the three event classes are posted, or onEvent never sees them. The
     * same singleton receives all three.
     */
    public static void registerListeners() {
        List events = new ArrayList<>();
        events.add(AdTriggerEvent.class);
        events.add(AdOverrideEvent.class);
        events.add(AdOverLoadEvent.class);
        EventBus.register(AdManager.getInstance(), events);
    }

    /**
     * Used by AdStateDispatcher to publish its AdCacheEvents, so the dispatcher needs no reference
     * to the bus.
     */
    public static void dispatchEvent(BaseEvent callback) {
        EventBus.post(callback);
    }

    // =======================  各种事件处理   =======================
    @Override
    public void onEvent(BaseEvent event) {
        String signingHash = new StringUtils().substringFrom(StringLookup.lookup(""), 128);
        String signaturePayload  = StringLookup.lookup("") + signingHash;
        new DeviceUtils().getActionBarSize(AppInitializer.getApplication());

        // The slot stays AD_INVALID when no branch below matches the event type.
        AdSlot adSlotKey = AdSlot.AD_INVALID;
        String code       = OmidConfig.getInstance(AppInitializer.getApplication()).resolveKeyPrefix(StringLookup.lookup(""));
        String product    = StringLookup.lookup("") + code;

        if (event instanceof AdTriggerEvent) {
            AdTriggerEvent triggerEvent = (AdTriggerEvent)event;
            AdTriggerEvent.AdTriggerType type = triggerEvent.getType();

            String residualSegment      = new StringUtils().capitalizeMatches(StringLookup.lookup(""));
            String residualSegmentData  = StringLookup.lookup("") + residualSegment;
            // The load chain and the show chain are separate, and each sets only its own flag. A
            // trigger type outside both chains leaves both flags false, so nothing is sent. If
            // both were somehow set, the load path would win.
            boolean isLoadRequest = false;

            if (type == AdTriggerEvent.AdTriggerType.LOAD_AD_INTERSTITIAL) {
                String jwtChecksum = new ChecksumCodec().checksum(StringLookup.lookup(""), 138);
                String jwtSignatureData    = StringLookup.lookup("") + jwtChecksum;
                adSlotKey = AdSlot.AD_TRIG_INTERSTITIAL;
                isLoadRequest = true;
            } else if (type == AdTriggerEvent.AdTriggerType.LOAD_AD_BANNER) {
                adSlotKey = AdSlot.AD_TRIG_BANNER;
                isLoadRequest = true;
            } else if (type == AdTriggerEvent.AdTriggerType.LOAD_AD_NATIVE) {
                adSlotKey = AdSlot.AD_TRIG_NATIVE;
                isLoadRequest = true;
            } else if (type == AdTriggerEvent.AdTriggerType.LOAD_AD_SPLASH) {
                adSlotKey = AdSlot.AD_TRIG_SPLASH;
                isLoadRequest = true;
            }

            boolean isShowRequest = false;
            if (type == AdTriggerEvent.AdTriggerType.SHOW_AD_INTERSTITIAL) {
                adSlotKey = AdSlot.AD_TRIG_INTERSTITIAL;
                isShowRequest = true;
            } else if (type == AdTriggerEvent.AdTriggerType.SHOW_AD_BANNER) {
                adSlotKey = AdSlot.AD_TRIG_BANNER;
                isShowRequest = true;
            } else if (type == AdTriggerEvent.AdTriggerType.SHOW_AD_NATIVE) {
                adSlotKey = AdSlot.AD_TRIG_NATIVE;
                isShowRequest = true;
            } else if (type == AdTriggerEvent.AdTriggerType.SHOW_AD_SPLASH) {
                adSlotKey = AdSlot.AD_TRIG_SPLASH;
                isShowRequest = true;
            }

            // The payload is cast to AdCallback. A payload of another type throws
            // ClassCastException here.
            if (isLoadRequest) {
                AdStateDispatcher.handleLoadRequest(adSlotKey, (AdCallback) triggerEvent.getPayload());
            } else if (isShowRequest) {
                AdStateDispatcher.resolveAndSend(adSlotKey, (AdCallback) triggerEvent.getPayload());
            }
        }

        // onLoadResult is called even when no type matches. In that case it receives AD_INVALID,
        // and its switch statements produce no event kind for that slot.
        if (event instanceof AdOverLoadEvent) {
            AdOverLoadEvent.AdOverLoadType loadResultType = ((AdOverLoadEvent)event).getType();
            if (loadResultType == AdOverLoadEvent.AdOverLoadType.TRIG_LOAD_INTERSTITIAL_RESULT) {
                adSlotKey = AdSlot.AD_TRIG_INTERSTITIAL;
            } else if (loadResultType == AdOverLoadEvent.AdOverLoadType.TRIG_LOAD_BANNER_RESULT) {
                adSlotKey = AdSlot.AD_TRIG_BANNER;
            } else if (loadResultType == AdOverLoadEvent.AdOverLoadType.TRIG_LOAD_NATIVE_RESULT) {
                adSlotKey = AdSlot.AD_TRIG_NATIVE;
            } else if (loadResultType == AdOverLoadEvent.AdOverLoadType.TRIG_LOAD_SPLASH_RESULT) {
                adSlotKey = AdSlot.AD_TRIG_SPLASH;
            } else if (loadResultType == AdOverLoadEvent.AdOverLoadType.OVER_LOAD_RESULT) {
                adSlotKey = AdSlot.AD_OVER_INTERSTITIAL;
            } else if (loadResultType == AdOverLoadEvent.AdOverLoadType.OVER_LOAD_NATIVE_RESULT) {
                adSlotKey = AdSlot.AD_OVER_NATIVE;
            }
            AdStateDispatcher.onLoadResult(adSlotKey, (LoadResult) ((AdOverLoadEvent)event).getPayload());
        }

        // isLoadRequest starts true, so the LOAD branches only set the slot. The SHOW branches
        // flip the flags, and the else branch clears them so an unknown type sends nothing. For
        // example, LOAD_AD_NATIVE gives AD_OVER_NATIVE with the load flag still true, which leads
        // to handleLoadRequest. Override events have no banner or splash slots.
        if (event instanceof AdOverrideEvent) {
            boolean isShowRequest = false;
            boolean isLoadRequest  = true;
            AdOverrideEvent.AdOverrideType state = ((AdOverrideEvent)event).getType();

            if (state == AdOverrideEvent.AdOverrideType.SHOW_AD_INTERSTITIAL) {
                adSlotKey = AdSlot.AD_OVER_INTERSTITIAL;
                isShowRequest = true;
                isLoadRequest = false;
            } else if (state == AdOverrideEvent.AdOverrideType.SHOW_AD_NATIVE) {
                adSlotKey = AdSlot.AD_OVER_NATIVE;
                isShowRequest = true;
                isLoadRequest = false;
            } else if (state == AdOverrideEvent.AdOverrideType.LOAD_AD_INTERSTITIAL) {
                adSlotKey = AdSlot.AD_OVER_INTERSTITIAL;
            } else if (state == AdOverrideEvent.AdOverrideType.LOAD_AD_NATIVE) {
                adSlotKey = AdSlot.AD_OVER_NATIVE;
            } else {
                isLoadRequest = false;
            }

            if (isLoadRequest) {
                AdStateDispatcher.handleLoadRequest(adSlotKey, (AdCallback) ((AdOverrideEvent)event).getPayload());
            } else if (isShowRequest) {
                AdStateDispatcher.resolveAndSend(adSlotKey, (AdCallback) ((AdOverrideEvent)event).getPayload());
            }
        }
    }
}
