/*
 * Robolectric tests that check the app's generated resource table against the runtime Resources.
 * They confirm that every R field resolves to an entry of matching type and name, that the
 * manifest's label, icons and theme point at the expected ids, and that theme attributes resolve
 * to specific resources. They also check the dev-server values and that bundled raw and drawable
 * assets load. All tests share one Context and Resources pair, and theme lookups go through a
 * helper that builds a fresh theme per call.
 */
package com.galvolin.erp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.util.TypedValue;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppResourcesTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final Resources res = context.getResources();

  /**
   * Applies only the given style to a new theme and returns the attribute's raw data. Because
   * resolveRefs is false, a reference such as a color comes back as its resource id rather than
   * the resolved value, so it can be compared with R constants.
   */
  private int themeValue(int style, int attr) {
    Resources.Theme theme = res.newTheme();
    theme.applyStyle(style, true);
    TypedValue value = new TypedValue();
    theme.resolveAttribute(attr, value, false);
    return value.data;
  }

  @Test
  public void everyFieldOfRNamesAResourceOfItsTypeAndName() throws Exception {
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field field : type.getDeclaredFields()) {
        // R fields are static, so getInt(null) reads the id without an instance.
        int id = field.getInt(null);
        assertEquals(type.getSimpleName(), res.getResourceTypeName(id));
        // Entry names may contain dots where R field names use underscores, so entry
        // Theme.App.SplashScreen matches field Theme_App_SplashScreen.
        assertEquals(field.getName(), res.getResourceEntryName(id).replace('.', '_'));
      }
    }
  }

  @Test
  public void appIdentity() {
    ApplicationInfo info = context.getApplicationInfo();
    assertEquals(R.string.app_name, info.labelRes);
    assertEquals(R.mipmap.ic_launcher, info.icon);
    assertEquals(R.mipmap.ic_launcher_round, info.roundIconRes);
    for (int id : new int[] {R.mipmap.ic_launcher, R.mipmap.ic_launcher_round,
        R.mipmap.ic_launcher_background, R.mipmap.ic_launcher_foreground,
        R.mipmap.ic_launcher_monochrome, R.drawable.ic_launcher_background}) {
      assertNotNull(context.getDrawable(id));
    }
    // No assertion is needed here, because getColor throws if the color cannot be resolved.
    context.getColor(R.color.iconBackground);
  }

  @Test
  public void appTheme() {
    assertEquals(R.style.AppTheme, context.getApplicationInfo().theme);
    assertEquals(R.color.colorPrimary, themeValue(R.style.AppTheme, android.R.attr.colorPrimary));
    assertEquals(R.color.colorPrimaryDark,
        themeValue(R.style.AppTheme, android.R.attr.colorPrimaryDark));
    assertEquals(R.drawable.rn_edit_text_material,
        themeValue(R.style.AppTheme, android.R.attr.editTextBackground));
  }

  @Test
  public void splashScreenTheme() {
    int splash = R.style.Theme_App_SplashScreen;
    assertEquals(R.color.splashscreen_background,
        themeValue(splash, android.R.attr.windowBackground));
    assertEquals(R.color.colorPrimary, themeValue(splash, android.R.attr.colorPrimary));
    assertNotNull(context.getDrawable(R.drawable.splashscreen_logo));
  }

  @Test
  public void devServerAddress() {
    assertEquals("localhost", res.getString(R.string.react_native_dev_server_ip));
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
  }

  @Test
  public void bundledAssets() throws Exception {
    for (Field field : R.raw.class.getDeclaredFields()) {
      // Opening and closing each stream makes the test fail with an exception if any raw entry
      // cannot be read.
      res.openRawResource(field.getInt(null)).close();
    }
    for (Field field : R.drawable.class.getDeclaredFields()) {
      if (field.getName().startsWith("node_modules_reactnavigation_")) {
        assertNotNull(context.getDrawable(field.getInt(null)));
      }
    }
  }
}
