// Stand-in for AppUpdater (not served here): the store's answer, which this build never gets.
package com.github.javiersantos.appupdater.objects;

public class Update {
}
