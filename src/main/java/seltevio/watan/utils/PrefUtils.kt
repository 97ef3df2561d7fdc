/*
 * Keeps the app's cached lists and flags in one SharedPreferences file whose name comes from
 * PrefsNameProvider. Lists of sections and classifications are stored as Gson JSON strings. Each
 * getter decodes its key with a TypeToken and falls back to an empty list; each setter encodes a
 * whole list and replaces the old value. Each write goes through commit(), so a reader that runs
 * after a setter returns sees the new value. A getter and its setter only match while they use the
 * same literal key.
 */
package seltevio.watan.utils

import android.annotation.SuppressLint
import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import seltevio.watan.model.Classification
import seltevio.watan.model.Section
import seltevio.watan.ui.main.NewMainActivity

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import unnamed.PrefsNameProvider
import unnamed.UiUtils

/**
 * Every edit() below is finished with commit(), which writes synchronously and returns a Boolean
 * that these methods drop.
 */
@SuppressLint("CommitPrefEdits")
object PrefUtils {

    /**
     * False when the key was never written by setClickToOpenContact.
     */
    fun getClickToOpenContact(uiUtils: UiUtils): Boolean {
        return uiUtils.getSharedPreferences(
                PrefsNameProvider.getPrefsName(uiUtils),
                Context.MODE_PRIVATE
        ).getBoolean("CLICK_TO_OPEN_CONTACT", false)
    }

    fun getCommClassifications(context: Context): ArrayList<Classification> {
        val sharedPrefs = context.getSharedPreferences(PrefsNameProvider.getPrefsName(context), Context.MODE_PRIVATE)
        val gson = Gson()
        val json = sharedPrefs.getString("COMM_CALSSIFICATIONS", "")!!
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds Classification
        // elements rather than plain maps.
        val type = object : TypeToken<ArrayList<Classification>>() {

        }.type

        // empty or malformed JSON falls back to an empty list
        return try {
            // Gson returns null for "", and assigning that null to this non-null val throws, which
            // the catch turns into an empty list. "[]" decodes to an empty list directly.
            val arrayList: ArrayList<Classification> = gson.fromJson(json, type)
            arrayList
        } catch (e: Exception) {
            ArrayList()
        }
    }

    fun getGovClassifications(context: Context): ArrayList<Classification> {
        val sharedPrefs = context.getSharedPreferences(PrefsNameProvider.getPrefsName(context), Context.MODE_PRIVATE)
        val gson = Gson()
        val json = sharedPrefs.getString("GOV_CALSSIFICATIONS", "")!!
        val type = object : TypeToken<ArrayList<Classification>>() {

        }.type

        // empty or malformed JSON falls back to an empty list
        return try {
            val arrayList: ArrayList<Classification> = gson.fromJson(json, type)
            arrayList
        } catch (e: Exception) {
            ArrayList()
        }
    }

    /**
     * Reads the HOME list that SplashActivity and setHome write.
     */
    fun getHome(context: Context): ArrayList<Section> {
        val sharedPrefs = context.getSharedPreferences(PrefsNameProvider.getPrefsName(context), Context.MODE_PRIVATE)
        val gson = Gson()
        val json = sharedPrefs.getString("HOME", "")!!
        val type = object : TypeToken<ArrayList<Section>>() {

        }.type

        // empty or malformed JSON falls back to an empty list
        return try {
            val arrayList: ArrayList<Section> = gson.fromJson(json, type)
            arrayList
        } catch (e: Exception) {
            ArrayList()
        }
    }

    /**
     * HOME_COMMERCIAL is only read in this object; no setter here writes it.
     */
    fun getHomeCommercial(context: Context): ArrayList<Section> {
        val sharedPrefs = context.getSharedPreferences(PrefsNameProvider.getPrefsName(context), Context.MODE_PRIVATE)
        val gson = Gson()
        val json = sharedPrefs.getString("HOME_COMMERCIAL", "")!!
        val type = object : TypeToken<ArrayList<Section>>() {

        }.type

        // empty or malformed JSON falls back to an empty list
        return try {
            val arrayList: ArrayList<Section> = gson.fromJson(json, type)
            arrayList
        } catch (e: Exception) {
            ArrayList()
        }
    }

    /**
     * Aliases: government sections are the HOME list, commercial ones the HOME_COMMERCIAL list.
     */
    fun getGovernmentSections(context: Context) = getHome(context)

    fun getCommercialSections(context: Context) = getHomeCommercial(context)

    /**
     * Returns "" when unset, unlike the "en" fallback the settings screen uses for the locale.
     */
    fun getLanguage(context: Context): String {
        return context.getSharedPreferences(PrefsNameProvider.getPrefsName(context), Context.MODE_PRIVATE)
                .getString("LANGUAGE", "")!!
    }

    fun setClickToOpenContact(uiUtils: UiUtils, value: Boolean) {
        uiUtils.getSharedPreferences(
                PrefsNameProvider.getPrefsName(uiUtils),
                Context.MODE_PRIVATE
        ).edit().putBoolean("CLICK_TO_OPEN_CONTACT", value).commit()
    }

    /**
     * Replaces the whole stored list; an empty list is saved as "[]" and reads back empty.
     */
    fun setCommClassifications(context: Context, list: ArrayList<Classification>) {
        val sharedPrefs = context.getSharedPreferences(PrefsNameProvider.getPrefsName(context), Context.MODE_PRIVATE)

        val editor = sharedPrefs.edit()
        val gson = Gson()
        val json = gson.toJson(list)
        editor.putString("COMM_CALSSIFICATIONS", json)
        editor.commit()
    }

    fun setGovClassifications(context: Context, list: ArrayList<Classification>) {
        val sharedPrefs = context.getSharedPreferences(PrefsNameProvider.getPrefsName(context), Context.MODE_PRIVATE)

        val editor = sharedPrefs.edit()
        val gson = Gson()
        val json = gson.toJson(list)
        editor.putString("GOV_CALSSIFICATIONS", json)
        editor.commit()
    }

    /**
     * Same key and encoding as the HOME write in SplashActivity.
     */
    fun setHome(context: AppCompatActivity, list: ArrayList<Section>) {
        val sharedPrefs = context.getSharedPreferences(PrefsNameProvider.getPrefsName(context), Context.MODE_PRIVATE)

        val editor = sharedPrefs.edit()
        val gson = Gson()
        val json = gson.toJson(list)
        editor.putString("HOME", json)
        editor.commit()
    }

    /** The main screen keeps the classifications of the side it shows. */
    fun saveClassifications(context: NewMainActivity, list: ArrayList<Classification>) {
        // true replaces GOV_CALSSIFICATIONS and false replaces COMM_CALSSIFICATIONS; the other
        // list is left as it was.
        if (context.isGovernment) setGovClassifications(context, list) else setCommClassifications(context, list)
    }

    /**
     * No getter for RELOAD_REQUIRED exists in this object.
     */
    fun setReloadRequired(context: Context, value: Boolean) {
        context.getSharedPreferences(PrefsNameProvider.getPrefsName(context), Context.MODE_PRIVATE)
                .edit().putBoolean("RELOAD_REQUIRED", value).commit()
    }

    /**
     * The keys are the same "LANGUAGE" and "language_key" (read for the locale) that
     * SettingsActivity writes directly.
     */
    fun setLanguage(context: AppCompatActivity, language: String) {
        // Both keys go into one editor and one commit, so they are stored together.
        context.getSharedPreferences(
                PrefsNameProvider.getPrefsName(context),
                Context.MODE_PRIVATE
        )
                .edit().putString("LANGUAGE", language).putString("language_key", language)
                .commit()
    }

    /**
     * The parameter holds the "LANGUAGE_CHANGED" flag, which
     * SettingsActivity sets to true.
     */
    fun setLanguageChanged(context: NewMainActivity, changed: Boolean) {
        // Writes the given value, so false clears the flag.
        context.getSharedPreferences(
                PrefsNameProvider.getPrefsName(context),
                Context.MODE_PRIVATE
        )
                .edit().putBoolean("LANGUAGE_CHANGED", changed)
                .commit()
    }

}
