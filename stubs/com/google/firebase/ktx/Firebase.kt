// Stand-in for Firebase's Kotlin extensions entry point (com.google.firebase.ktx.Firebase): the
// receiver of extension properties such as Firebase.storage.
package com.google.firebase.ktx

object Firebase
