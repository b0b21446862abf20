/*
 * A clickable span that, when clicked, performs its stored accessibility action on the stored
 * node, passing the span id in the arguments Bundle so the handler can tell which span was
 * clicked.
 */
package app.accessibility;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class AccessibilityClickableSpan extends ClickableSpan
{
	public final int spanId;
	public final AccessibilityNodeInfoCompat provider;
	public final int actionId;

	public AccessibilityClickableSpan(int spanId, AccessibilityNodeInfoCompat provider, int actionId)
	{
		this.spanId = spanId;
		this.provider = provider;
		this.actionId = actionId;
	}

	@Override
	public void onClick(View widget)
	{
		Bundle arguments = new Bundle();
		arguments.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", spanId);
		provider.performAction(actionId, arguments);
	}
}
