/*
 * Builds, in a fixed order, the React packages whose native modules the app exposes to JS: the
 * core package, then the app, infos and HTTP server packages.
 */
package com.facebook.react;

import android.app.Application;

import com.facebook.react.shell.MainReactPackage;

import java.util.ArrayList;
import java.util.Arrays;

import syrovan.reactnative.app.ReactNativeAppPackage;
import syrovan.reactnative.httpserver.ReactNativeHttpServerPackage;
import syrovan.reactnative.infos.ReactNativeInfosPackage;

/**
 * The packages that React Native's autolinking would list for this app.
 */
public class PackageList {
  public PackageList(Application application) {
  }

  public ArrayList<ReactPackage> getPackages() {
    // Each call returns a new mutable list, and StartTest expects the modules in exactly this
    // order.
    return new ArrayList<>(Arrays.<ReactPackage>asList(
      new MainReactPackage(),
      new ReactNativeAppPackage(),
      new ReactNativeInfosPackage(),
      new ReactNativeHttpServerPackage()
    ));
  }
}
