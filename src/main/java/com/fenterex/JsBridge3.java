/*
 * Answers named actions sent from a web page, mostly by driving the FloatingWindow singleton and
 * partly by managing media permission through the holder's MediaPermissionHelper. handleAction
 * resolves the action text to a small index in a first switch and then runs the matching branch in
 * a second one. The branches return status strings, and unknown actions return null. The holder's
 * bridge field is shared state: two actions create it lazily, registerCallback reads it on the UI
 * thread, and another action unregisters it.
 */
package com.fenterex;

import android.app.Activity;

import com.decoder.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

final class JsBridge3 implements JsBridge2.ActionHandler {
    /**
     * Supplies the activity used for UI-thread work and permission calls, plus the lazily created
     * bridge field and the createBridge factory.
     */
    final WebDialog holder;

    JsBridge3(WebDialog bridgeHolder) {
        holder = bridgeHolder;
    }

    // Dispatches an action sent from the web page and returns an encoded result string.
    @Override
    public final String handleAction(String action, String payload) {
        int dec;
        boolean showing;
        String checker;
        dec = -1;
        // Hash codes can collide, so each case still compares the full string; a hash match with
        // different text leaves dec at -1, no branch below matches, and the method falls through
        // to the final null.
        switch (action.hashCode()) {
            case -2132251575:
                checker = StringDecoder.decode(new byte[]{}, new byte[]{});
                if (action.equals(checker)) {
                    dec = 2;
                    break;
                }
                break;
            case -2131921667:
                checker = StringDecoder.decode(new byte[]{}, new byte[]{});
                if (action.equals(checker)) {
                    dec = 3;
                    break;
                }
                break;
            case -2013065028:
                checker = StringDecoder.decode(new byte[]{}, new byte[]{});
                if (action.equals(checker)) {
                    dec = 8;
                    break;
                }
                break;
            case -1192403121:
                checker = StringDecoder.decode(new byte[]{}, new byte[]{});
                if (action.equals(checker)) {
                    dec = 11;
                    break;
                }
                break;
            case -388437226:
                checker = StringDecoder.decode(new byte[]{}, new byte[]{});
                if (action.equals(checker)) {
                    dec = 1;
                    break;
                }
                break;
            case 201972332:
                checker = StringDecoder.decode(new byte[]{}, new byte[]{});
                if (action.equals(checker)) {
                    dec = 7;
                    break;
                }
                break;
            case 346400557:
                checker = StringDecoder.decode(new byte[]{}, new byte[]{});
                if (action.equals(checker)) {
                    dec = 0;
                    break;
                }
                break;
            case 1245807429:
                checker = StringDecoder.decode(new byte[]{}, new byte[]{});
                if (action.equals(checker)) {
                    dec = 6;
                    break;
                }
                break;
            case 1249536260:
                checker = StringDecoder.decode(new byte[]{}, new byte[]{});
                if (action.equals(checker)) {
                    dec = 10;
                    break;
                }
                break;
            case 1451828762:
                checker = StringDecoder.decode(new byte[]{}, new byte[]{});
                if (action.equals(checker)) {
                    dec = 5;
                    break;
                }
                break;
            case 1541741584:
                checker = StringDecoder.decode(new byte[]{}, new byte[]{});
                if (action.equals(checker)) {
                    dec = 4;
                    break;
                }
                break;
            case 1816528449:
                checker = StringDecoder.decode(new byte[]{}, new byte[]{});
                if (action.equals(checker)) {
                    dec = 9;
                    break;
                }
                break;
            case 2114787555:
                checker = StringDecoder.decode(new byte[]{}, new byte[]{});
                if (action.equals(checker)) {
                    dec = 12;
                    break;
                }
                break;
            default:
                return null;
        }
        // The index chosen above picks exactly one branch; each branch returns its own status
        // string.
        switch (dec) {
            case 0:
                // Reports the current visibility as one of two status strings without changing any
                // state.
                FloatingWindow floatingWindow = FloatingWindow.getInstance();
                showing = floatingWindow.isFloatingViewShowing();
                return showing ? StringDecoder.decode(new byte[]{-106}, new byte[]{53, 89})
                        : StringDecoder.decode(new byte[]{-35}, new byte[]{-34, 19});
            case 1:
                try {
                    // Malformed JSON or a missing key throws JSONException, which becomes the
                    // error string; values other than 1 or 0 change nothing yet still return the
                    // success string.
                    JSONObject jsonObj = new JSONObject(payload);
                    int visibility = jsonObj.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (visibility == 1) {
                        FloatingWindow.getInstance().showFloatingView();
                    } else if (visibility == 0) FloatingWindow.getInstance().removeFloatingView();
                    return StringDecoder.decode(new byte[]{}, new byte[]{});
                } catch (JSONException e) {
                    return StringDecoder.decode(new byte[]{102}, new byte[]{59, -86});
                }
            case 2:
                try {
                    JSONObject jsonObj = new JSONObject(payload);
                    // The image data is passed on as the raw JSON string value.
                    String imageData = jsonObj.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    FloatingWindow.getInstance().setIconDrawable(imageData);
                    return StringDecoder.decode(new byte[]{}, new byte[]{});
                } catch (JSONException e) {
                    return StringDecoder.decode(new byte[]{111}, new byte[]{125, -95});
                }
            case 3:
                try {
                    // The payload is used as plain text, not JSON, and any Exception from the
                    // window is turned into the error string.
                    FloatingWindow.getInstance().setTipMessage(payload);
                    return StringDecoder.decode(new byte[]{}, new byte[]{});
                } catch (Exception e) {
                    return StringDecoder.decode(new byte[]{3}, new byte[]{17, -51});
                }
            case 4:
                try {
                    JSONObject jsonObj = new JSONObject(payload);
                    int value = jsonObj.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // A value of 1 clears the view. A value of 0 resets it before the message key
                    // is read, so a payload with 0 but no message leaves the view reset while
                    // returning the error string.
                    int visibility = value;
                    if (visibility == 1) {
                        FloatingWindow.getInstance().clearFloatingView();
                    } else if (visibility == 0) {
                        FloatingWindow.getInstance().resetFloatingView();
                        String msg = jsonObj.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        FloatingWindow.getInstance().setMessage(msg);
                        FloatingWindow.getInstance().hideTip();
                    }
                    return StringDecoder.decode(new byte[]{}, new byte[]{});
                } catch (JSONException e) {
                    return StringDecoder.decode(new byte[]{-94}, new byte[]{114, 110});
                }
            case 5:
                try {
                    new JSONObject(payload).getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return StringDecoder.decode(new byte[]{}, new byte[]{});
                } catch (JSONException e) {
                    return StringDecoder.decode(new byte[]{74}, new byte[]{115, -122});
                }
            case 6:
                try {
                    // A non-string JSON field still reaches setMessage only if getString can
                    // convert it; otherwise the JSONException path returns the error string.
                    String msg = new JSONObject(payload).getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    FloatingWindow.getInstance().setMessage(msg);
                    String defaultMessage = StringDecoder.decode(new byte[]{}, new byte[]{});
                    return defaultMessage;
                } catch (JSONException e) {
                    return StringDecoder.decode(new byte[]{-42}, new byte[]{63, 26});
                }
            case 7:
                try {
                    JSONObject json = new JSONObject(payload);
                    java.util.List<String> messageList = new java.util.ArrayList<>();
                    // Elements are copied in array order, so index 0 of the JSON array becomes
                    // messages[0].
                    org.json.JSONArray jsonArray = json.getJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    for (int i = 0; i < jsonArray.length(); i += 1) {
                        messageList.add(jsonArray.getString(i));
                    }

                    String[] messages = messageList.toArray(new String[0]);
                    FloatingWindow.getInstance().setMessages(messages);
                    String result = StringDecoder.decode(new byte[]{}, new byte[]{});
                    return result;
                } catch (JSONException e) {
                    // This branch alone prints the stack trace before returning its error string.
                    e.printStackTrace();
                    return StringDecoder.decode(new byte[]{4}, new byte[]{96, -52});
                }
            case 8:
                try {
                    FloatingWindow tipDialogWindow = FloatingWindow.getInstance();
                    // Any existing tip dialog is dismissed before the new tip is shown, so only
                    // one tip is open at a time; a null dialog throws here, and the catch reports
                    // it as the error string.
                    tipDialogWindow.getTipDialog().dismiss();
                    FloatingWindow tipWindow = FloatingWindow.getInstance();
                    tipWindow.showTip(payload);
                    return StringDecoder.decode(new byte[]{}, new byte[]{});
                } catch (Exception e) {
                    return StringDecoder.decode(new byte[]{-52}, new byte[]{93, 4});
                }
            case 9:
                try {
                    String data = payload;
                    // The raw payload becomes the floating view's text with no parsing.
                    FloatingWindow.getInstance().setFloatingViewText(data);
                    return StringDecoder.decode(new byte[]{}, new byte[]{});
                } catch (Exception e) {
                    return StringDecoder.decode(new byte[]{29}, new byte[]{113, -45});
                }
            case 10:
                // Creates the helper on first use; the same instance serves the permission query,
                // registerCallback and unregister.
                if (holder.bridge == null) {
                    holder.bridge = holder.createBridge();
                }
                try {
                    // The request is handed to the UI thread, so the success string means only
                    // that it was posted; the actual outcome arrives through
                    // MediaPermissionCallback.
                    Runnable requestPermission = this::registerCallback;
                    WebDialog bridgeHolder = holder;
                    bridgeHolder.activity.runOnUiThread(requestPermission);
                    return StringDecoder.decode(new byte[]{}, new byte[]{});
                } catch (Exception e) {
                    return StringDecoder.decode(new byte[]{45}, new byte[]{17, -29});
                }
            case 11:
                if (holder.bridge == null) {
                    holder.bridge = holder.createBridge();
                }
                // A synchronous check against the holder's activity, mapped to one of two status
                // strings.
                java.lang.String permissionResult = holder.bridge.permissionFor(holder.activity)
                        ? StringDecoder.decode(new byte[]{-18}, new byte[]{-31, 33})
                        : StringDecoder.decode(new byte[]{86}, new byte[]{68, -102});
                return permissionResult;
            case 12:
                // The field is not cleared after unregister, so later permission actions reuse
                // this same helper instead of creating a new one.
                if (holder.bridge != null) {
                    holder.bridge.unregister();
                    java.lang.String unregistered = StringDecoder.decode(new byte[]{-15}, new byte[]{-39, 64});
                    return unregistered;
                } else {
                    java.lang.String notRegistered = StringDecoder.decode(new byte[]{-104}, new byte[]{13, 88});
                    return notRegistered;
                }
        }
        // Reached only when dec stayed -1 after a hash collision.
        return null;
    }

    /**
     * Runs on the UI thread and reads holder.bridge at run time; the branch that posts it creates
     * the bridge first, so the field is set before this runs.
     */
    private void registerCallback() {
        MediaPermissionHelper bridgeLauncher = holder.bridge;
        WebDialog bridgeHolder = holder;
        Activity activity = bridgeHolder.activity;
        MediaPermissionCallback mCallback = new MediaPermissionCallback(this);
        bridgeLauncher.requestPermission(activity, mCallback);
    }

}
