/*
 * Dispatches named actions sent from the web page to native handlers and returns a string result
 * for the page. The name is matched by hash code and then by equals against a decoded name, giving
 * an index from 0 to 9; unknown names give -1 and a null result. Indices 0 to 6 drive the shared
 * FloatingProgressWindow singleton and read their arguments from the query as JSON. Indices 7 to 9
 * lazily create the owner's bridge, then request its permission, check it or release it.
 * Permission outcomes reach the page later through ActionPermissionCallback.
 */
package com.fenterex;

import com.decoder.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

final class JsActionHandler implements JsBridge2.ActionHandler {
    /**
     * Dialog that supplies the web view, the activity and the lazily created bridge that the
     * actions share.
     */
    final WebDialog2 owner;

    @Override
    public final String handleAction(final String action, final String query) {
        final int actionIndex;
        // A hash match alone is not enough, since different strings can share a hash code, so each
        // case also compares with equals and falls back to -1.
        switch (action.hashCode()) {
            case -2132251575:
                actionIndex = action.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 3 : -1;
                break;
            case -1192403121:
                actionIndex = action.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 8 : -1;
                break;
            case -388437226:
                actionIndex = action.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 1 : -1;
                break;
            case 346400557:
                actionIndex = action.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 0 : -1;
                break;
            case 1102319318:
                actionIndex = action.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 2 : -1;
                break;
            case 1245807429:
                actionIndex = action.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 6 : -1;
                break;
            case 1249536260:
                actionIndex = action.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 7 : -1;
                break;
            case 1451828762:
                actionIndex = action.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 5 : -1;
                break;
            case 1541741584:
                actionIndex = action.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 4 : -1;
                break;
            case 2114787555:
                actionIndex = action.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 9 : -1;
                break;
            default:
                actionIndex = -1;
                break;
        }
        switch (actionIndex) {
            case 0: {
                // Reports whether the floating window is currently shown, as one of two fixed
                // strings.
                if (FloatingProgressWindow.InstanceHolder.INSTANCE.isShowing()) {
                    return StringDecoder.decode(new byte[]{-52}, new byte[]{-32, 3});
                }
                return StringDecoder.decode(new byte[]{-83}, new byte[]{-46, 99});
            }
            case 1: {
                try {
                    // Malformed JSON or a missing key throws JSONException, which is caught below
                    // so that a string is still returned to the page.
                    final int showState = new JSONObject(query).getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // Only 1 shows the window and only 0 removes it; any other number changes
                    // nothing but still takes the success return.
                    if (showState == 1) {
                        FloatingProgressWindow.InstanceHolder.INSTANCE.showView();
                    } else if (showState == 0) {
                        FloatingProgressWindow.InstanceHolder.INSTANCE.removeView();
                    }
                    return StringDecoder.decode(new byte[]{}, new byte[]{});
                } catch (final JSONException e) {
                    return StringDecoder.decode(new byte[]{}, new byte[]{});
                }
            }
            case 2: {
                try {
                    final JSONObject jsonObject = new JSONObject(query);
                    // The progress comes from an integer field of the query; a missing or
                    // non-numeric field throws and takes the catch return.
                    FloatingProgressWindow.InstanceHolder.INSTANCE.animateProgress(jsonObject.getInt(StringDecoder.decode(new byte[]{}, new byte[]{})));
                    return StringDecoder.decode(new byte[]{}, new byte[]{});
                } catch (final JSONException e) {
                    return StringDecoder.decode(new byte[]{}, new byte[]{});
                }
            }
            case 3: {
                try {
                    final JSONObject jsonObject = new JSONObject(query);
                    final FloatingProgressWindow window = FloatingProgressWindow.InstanceHolder.INSTANCE;
                    // The icon is disabled before the name is read, so if the name field is
                    // missing the icon stays disabled and the name is left unchanged.
                    window.disableIcon();
                    window.setIconName(jsonObject.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                    return StringDecoder.decode(new byte[]{}, new byte[]{});
                } catch (final JSONException e) {
                    return StringDecoder.decode(new byte[]{}, new byte[]{});
                }
            }
            case 4: {
                return StringDecoder.decode(new byte[]{30}, new byte[]{10, -46});
            }
            case 5: {
                try {
                    // The value is fetched only to validate the query; the result depends on
                    // whether the field can be read as a string.
                    new JSONObject(query).getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return StringDecoder.decode(new byte[]{}, new byte[]{});
                } catch (final JSONException ignored) {
                    return StringDecoder.decode(new byte[]{-39}, new byte[]{93, 23});
                }
            }
            case 6: {
                try {
                    final String message = new JSONObject(query).getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    FloatingProgressWindow.InstanceHolder.INSTANCE.showMessage(message);
                    return StringDecoder.decode(new byte[]{}, new byte[]{});
                } catch (final JSONException e) {
                    return StringDecoder.decode(new byte[]{-38}, new byte[]{118, 22});
                }
            }
            case 7: {
                // Actions 7 and 8 create the bridge on first use and reuse it afterwards; action 9
                // never creates it.
                if (owner.bridge == null) {
                    owner.bridge = owner.createBridge();
                }
                try {
                    // The permission request is posted to the UI thread and this returns at once,
                    // so the result only shows that posting succeeded; the real outcome arrives
                    // later through ActionPermissionCallback.
                    owner.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            requestAction();
                        }
                    });
                    return StringDecoder.decode(new byte[]{}, new byte[]{});
                } catch (final Exception e) {
                    return StringDecoder.decode(new byte[]{64}, new byte[]{51, -112});
                }
            }
            case 8: {
                if (owner.bridge == null) {
                    owner.bridge = owner.createBridge();
                }
                // Returns one of two fixed strings, depending on whether the bridge reports that
                // the activity holds the permission.
                if (owner.bridge.hasPermission(owner.activity)) {
                    return StringDecoder.decode(new byte[]{93}, new byte[]{-19, -108});
                }
                return StringDecoder.decode(new byte[]{111}, new byte[]{-34, -95});
            }
            case 9: {
                // Release happens only when a bridge exists, and the field keeps its reference
                // afterwards, so a later action 7 or 8 reuses the same bridge object.
                if (owner.bridge != null) {
                    owner.bridge.release();
                    return StringDecoder.decode(new byte[]{42}, new byte[]{-60, -27});
                }
                return StringDecoder.decode(new byte[]{106}, new byte[]{84, -90});
            }
            default: {
                // Unrecognized names return null rather than a string.
                return null;
            }
        }
    }

    JsActionHandler(final WebDialog2 owner) {
        this.owner = owner;
    }

    /**
     * Runs from the runnable posted by action 7 and reads owner.bridge at that point, which action
     * 7 has already set before posting.
     */
    private void requestAction() {
        owner.bridge.requestPermission(owner.activity, new ActionPermissionCallback(this));
    }
}
