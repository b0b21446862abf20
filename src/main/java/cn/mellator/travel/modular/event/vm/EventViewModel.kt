/*
 * Holds the event repository and a mutable page setting that callers read and replace when paging
 * through events.
 */
package cn.mellator.travel.modular.event.vm

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import event.repo.EventRepo

import page.PageConfig

class EventViewModel(application: Application) : AndroidViewModel(application) {
    val repository = EventRepo()

    var pageConfig = PageConfig(0, 6)
}
