package base.util;

import java.util.Random;

/**
 * One shared Random, used for example by CompositionLauncher to pick a preset.
 */
public class RandomUtils {
    public static final Random random = new Random();
}
