// Stand-in for Firebase Storage's UploadTask (not served by any registry): putBytes gives a play-services
// Task of its TaskSnapshot, whose members the app does not read.
package com.google.firebase.storage

class UploadTask private constructor() {
    class TaskSnapshot internal constructor()
}
