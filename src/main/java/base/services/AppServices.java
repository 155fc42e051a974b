/*
 * Holds process-wide services: one AdsManager created on first use and then returned to every
 * caller, a ConsentManager installed by initConsent, and helpers that turn Serializable objects
 * into Base64 text and back with Java object serialization, so that game objects can be stored as
 * SharedPreferences strings.
 */
package base.services;

import android.app.Activity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.util.Base64;

import base.services.monetization.core.AdsManager;
import base.services.monetization.core.ConsentManager;

public class AppServices {
    /**
     * Null until the first call to ads() or initAds; after that every caller gets this same
     * instance.
     */
    static AdsManager ads;

    public static void initConsent(Activity activity) {
        ConsentManager.instance = new ConsentManager(activity);
    }

    /**
     * Goes through ads(), so calling this first creates the manager; each call simply overwrites
     * the two flags.
     */
    public static void initAds(Activity activity, boolean interstitial, boolean reload) {
        AdsManager manager = ads();
        manager.interstitialEnabled = interstitial;
        manager.reloadPending = reload;
    }

    public static AdsManager ads() {
        if (ads == null) {
            ads = new AdsManager();
        }
        return ads;
    }

    /**
     * Reverses serialize by Base64-decoding and then reading one object; malformed Base64, text
     * that is not a serialized stream, or an unknown class all surface as exceptions for the
     * caller to handle.
     */
    public static Object deserialize(String data) throws Exception {
        return new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(data))).readObject();
    }

    public static String serialize(Serializable object) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The object stream buffers its output, and try-with-resources closes and flushes it
        // before toByteArray below reads the bytes; without that the string could be cut short.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        } catch (IOException e) {
            // Wrapped so callers need not handle a checked exception; it arises, for example, when
            // the object graph holds a field that is not serializable.
            throw new UncheckedIOException(e);
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }
}
