// Stand-in for NiceDialog's dialog fragment under its obfuscated name e2.a_2 (decompiled
// reference): the dialog.NiceDialogFragment stand-in.
package e2;

import dialog.NiceDialogFragment;

public class a_2 extends NiceDialogFragment {
}
