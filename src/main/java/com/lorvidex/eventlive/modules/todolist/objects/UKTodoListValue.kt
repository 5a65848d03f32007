/*
 * One checklist entry; defaults remain when stored JSON lacks fields.
 */
package com.lorvidex.eventlive.modules.todolist.objects

class UKTodoListValue() {
    var check : Boolean = false
    var title : String = ""
    var id : String = ""
}
