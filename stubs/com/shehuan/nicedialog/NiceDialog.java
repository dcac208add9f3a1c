/** Stand-in for shehuan NiceDialog's NiceDialog (not served): the BaseNiceDialog the app's dialogs extend. */
package com.shehuan.nicedialog;

public abstract class NiceDialog extends BaseNiceDialog {
}
