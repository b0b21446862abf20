package app.accessibility;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

public final class AccessibilityClickableSpan extends ClickableSpan
{
	public final int spanId;
	public final ActionHost provider;
	public final int actionId;

	public AccessibilityClickableSpan(int spanId, ActionHost provider, int actionId)
	{
		this.spanId = spanId;
		this.provider = provider;
		this.actionId = actionId;
	}

	@Override
	public void onClick(View widget)
	{
		// A click is forwarded as the given action, with the span id under
		// ACCESSIBILITY_CLICKABLE_SPAN_ID.
		Bundle arguments = new Bundle();
		arguments.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", spanId);
		provider.actionPerformer.performAction(actionId, arguments);
	}
}
