/*
 * Groups display state into nested holders, each created eagerly when a ViewState is built, so
 * none of these fields starts null. The holders are inner classes, so each one keeps a reference
 * to its ViewState.
 */
package app.state;

public class ViewState {
    public Slot slot = new Slot();

    public class Slot {
    }
    public Mode mode = new Mode();

    public class Mode {
    }
    public Timer timer = new Timer();

    public class Timer {
    }
    public Frame frame = new Frame();

    public class Frame {
    }
    public double scale = 0d;
    public Region region = new Region();

    public class Region {
    }
    public Anchor anchor = new Anchor();

    public class Anchor {
    }
    public Marker marker = new Marker();

    public class Marker {
    }
    public Layout layout = new Layout();

    public class Layout {
    }
    public Tint tint = new Tint();

    public class Tint {
    }
    public Badge badge = new Badge();

    public class Badge {
    }
    public Cursor2 cursor = new Cursor2();

    public class Cursor2 {
    }
    public Spec primarySpec = new Spec();
    public Spec secondarySpec = new Spec();
    public Spec tertiarySpec = new Spec();
    public Spec quaternarySpec = new Spec();
    /**
     * The four Spec fields are separate instances, each starting with weight 0, count 0 and an
     * empty label.
     */
    public class Spec {
        public float weight = 0f;
        public String label = "";
        public int count = 0;
    }
    public Flag flag = new Flag();

    public class Flag {
    }

}
