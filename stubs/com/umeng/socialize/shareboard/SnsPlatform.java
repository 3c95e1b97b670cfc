// Stand-in for the Umeng share board entry, written from the app's calls (a type only).
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
