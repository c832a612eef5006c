/**
 * The app is created when a test first asks for it, as a phone starts the process on launch: Device first starts the
 * server replacement and points the app at it, so App.onCreate's calls (buried points and their mapping) reach it.
 */
@LazyApplication(LazyLoad.ON)
package com.dalnolia.uplus.client;

import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
