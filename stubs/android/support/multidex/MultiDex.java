/*
 * Stand-in for the MultiDex support library: from API 21 on the runtime loads every dex file of
 * the app itself, so there is nothing left to install.
 */
package android.support.multidex;

import android.content.Context;

public final class MultiDex {
  private MultiDex() {
  }

  public static void install(Context context) {
  }
}
