/*
 * Selects between the two page-opening behaviours a FragmentContainer applies.
 */
package com.pay.com.pengsdk.sdk.widget.fragmentcontainer;

/**
 * How FragmentContainer opens a page: a new instance each time, or back to the page already in
 * the stack under the same tag.
 */
public enum LaunchMode {
    launchModeDefault,
    launchModeSingleTask
}
