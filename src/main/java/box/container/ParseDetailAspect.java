/*
 * Singleton advice that has an EofBox target parse its details before an annotated method runs. An
 * error thrown while building the instance is kept and reported as the cause when the instance is
 * first requested.
 */
package box.container;

import aspect.AspectInitException;

import joinpoint.JoinPoint;

import weaver.JoinPointImpl;

public class ParseDetailAspect {

    public static ParseDetailAspect INSTANCE;

    public static Throwable initError;

    static {
        try {
            INSTANCE = new ParseDetailAspect();
        } catch (Throwable error) {
            initError = error;
        }
    }

    public static ParseDetailAspect getInstance() {
        if (INSTANCE == null) {
            throw new AspectInitException("com.googlecode.mp4parser.RequiresParseDetailAspect", initError);
        }
        return INSTANCE;
    }

    public void applyParseDetail(JoinPoint joinPoint) {
        // Only the weaver's JoinPointImpl is accepted, and parsing is skipped once isParsed is
        // set.
        Object target = ((JoinPointImpl) joinPoint).target;
        if (target instanceof EofBox) {
            EofBox box = (EofBox) target;
            if (!box.isParsed) {
                box.parseDetails();
            }
        } else {
            throw new RuntimeException("Only methods in subclasses of " + EofBox.class.getName() + " can " + " be annotated with ParseDetail");
        }
    }
}
