package unnamed;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * The font chosen in AppearanceSettings (its index in StorageUtil) as an asset path, and its
 * application to Calligraphy, whose context wrapper then draws an activity's text in it. The
 * getters under their several names all read that one path.
 */
public class ContextFontWrapper {

    /** SettingsActivity's four languages, in the order of StorageUtil.setLanguage. */
    private static final String[] LANGUAGES = {"en", "es", "ru", "pt"};

    /** AppearanceSettings' five fonts, in the order of its dialog. */
    private static final String[] FONTS = {"Raleway", "Lato", "Quicksand", "CaviarDreams", "Walkway"};

    public static String getFontPath(Context context) {
        return "fonts/" + FONTS[new StorageUtil(context).getFontIndex()] + ".ttf";
    }

    public static String getPreference(Context context) {
        return getFontPath(context);
    }

    public static String readSetting(Context context) {
        return getFontPath(context);
    }

    public static String getFontFamily(Context context) {
        return getFontPath(context);
    }

    public static String getSavedSetting(Context context) {
        return getFontPath(context);
    }

    /**
     * Makes fontPath Calligraphy's default font unless it already is, and returns the context for
     * CalligraphyContextWrapper.wrap: in the chosen language, else unchanged.
     */
    public static Context wrap(Context base, String fontPath) {
        if (!fontPath.equals(CalligraphyConfig.get().getFontPath())) {
            CalligraphyConfig.initDefault(new CalligraphyConfig.Builder().setDefaultFontPath(fontPath).build());
        }
        int language = new StorageUtil(base).getLanguage();
        if (language < 0) {
            return base;
        }
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(new Locale(LANGUAGES[language]));
        return base.createConfigurationContext(configuration);
    }

    public static Context applyFont(Context base, String fontPath) {
        return wrap(base, fontPath);
    }
}
