/*
 * A state-aware drawable container that shows the first child whose state set matches the current
 * view state, falling back to the wildcard lookup when none match. The state sets live in a
 * constant state shared by every drawable built from it, until mutate() gives this instance
 * private copies.
 */
package app.drawable2;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.StateSet;

@SuppressLint("RestrictedAPI")
public class StateDrawable extends FileUtil
{
	public StateDrawableState stateList;
	public boolean mutated;
	
	public StateDrawable(StateDrawableState statelistdrawable, Resources resources) {
		// Wraps the given state in a fresh one that shares its state sets, then picks a child for
		// the current state at once.
		setConstantState(new StateDrawableState(statelistdrawable, this, resources));
		onStateChange(getState());
	}

	@Override
	public void applyTheme(Resources.Theme theme) {
		containerState.applyTheme(theme);
		onStateChange(getState());
	}

	@Override
	public FileUtil.ConstantState newConstantState() {
		return copyConstantState();
	}

	@Override
	public void clearMutated() {
		super.clearMutated();
		mutated = false;
	}

	@Override
	public void setConstantState(FileUtil.ConstantState constantstate) {
		// Re-reads the current child from the new state so the shown drawable belongs to it;
		// stateList changes only when the state is a StateDrawableState.
		containerState = constantstate;
		if (currentIndex >= 0) {
			Drawable drawable = constantstate.getChild(currentIndex);
			currentDrawable = drawable;
			if (drawable != null)
				initDrawable(drawable);
		}
		lastDrawable = null;
		if (constantstate instanceof StateDrawableState)
			stateList = (StateDrawableState)constantstate;
	}

	public StateDrawableState copyConstantState() {
		return new StateDrawableState(stateList, this, null);
	}
	@Override
	public boolean isStateful() {
		return true;
	}

	@Override
	public Drawable mutate() {
		// Runs once per instance: later edits to state sets then cannot leak into other drawables
		// sharing the original arrays.
		if (!mutated) {
			super.mutate();
			stateList.cloneStateSets();
			mutated = true;
		}

		return this;
	}

	@Override
	public boolean onStateChange(int[] ai) {
		boolean changed = super.onStateChange(ai);
		// The scan returns the first match, so child order sets priority; for example, with sets
		// {pressed} then {} and state {pressed, enabled}, index 0 wins, while {enabled} gives 1.
		int idx = stateList.findStateIndex(ai);
		// fall back to the wildcard entry when no state set matches
		if (idx < 0)
			idx = stateList.findStateIndex(StateSet.WILD_CARD);
		return selectDrawable(idx) || changed;
	}

	public StateDrawable(StateDrawableState state) {
	}

	public static class StateDrawableState extends FileUtil.ConstantState
	{
		public int[][] stateSets;

		public StateDrawableState(StateDrawableState state, StateDrawable drawable, Resources resources)
		{
			super(state, drawable, resources);

			// Without a source state, every child slot starts with a null state set.
			if(state != null)
				stateSets = state.stateSets;
			else
				stateSets = new int[drawables.length][];
		}

		@Override
		public void cloneStateSets()
		{
			// Copies each non-null set individually, so the outer array and every inner array
			// become private.
			int[][] states = new int[stateSets.length][];
			for(int i = stateSets.length - 1; i >= 0; i--)
				states[i] = stateSets[i] != null ? (int[])stateSets[i].clone(): null;
			stateSets = states;
		}

		public int findStateIndex(int[] ai)
		{
			int[][] istates = stateSets;

			// Only the first childCount entries are checked, not the whole array, and -1 means no
			// match.
			int N = childCount;
			for(int i = 0; i < N; i++)
			{
				if(StateSet.stateSetMatches(istates[i], ai))
					return i;
			}
			return -1;
		}

		@Override
		public Drawable newDrawable()
		{
			return new StateDrawable(this, null);
		}

		@Override
		public Drawable newDrawable(Resources res)
		{
			return new StateDrawable(this, res);
		}
	}
}
