/*
 * Holds the notice list and the unread notice ids as state flows that stay null until the load
 * started in init finishes. Loading reads one snapshot of stored notices: an empty snapshot
 * triggers a network fetch, otherwise updateNotices merges it and the result is published. Marking
 * a notice read calls the API, then removes its id locally.
 */
package notification

import app.toolbar.ComposeViewModel
import com.lordetro.moneystep.features.notice.data.api.toNoticeItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import logging.Logger
import notice2.Notice
import notice2.NoticeApi

class NotificationViewModelCompose(private val notificationUseCase: NoticeApi) : ComposeViewModel() {

  private val mutableNotices = MutableStateFlow<List<Notice>?>(null)
  val notices: Flow<List<Notice>?> = mutableNotices.map { it }

  private val mutableUnreadNoticeIds = MutableStateFlow<List<String>?>(null)
  val unreadNoticeIds: Flow<List<String>?> = mutableUnreadNoticeIds.map { it }

  init {
    fetchNoticeList()
  }

  private suspend fun fetchNotificationsFromApi() {
    val response = notificationUseCase.fetchWlNotice()
    Logger.log("notifications ${response.notificationList}")
    // Unread ids come from the raw response before toNoticeItem drops entries, so they may include
    // notices missing from the published list.
    val unreadIds = response.notificationList.filter {
      !it.isRead
    }.mapNotNull {
      it.id
    }
    val newList = response.notificationList.mapNotNull { it.toNoticeItem() }
    mutableUnreadNoticeIds.emit(unreadIds)
    mutableNotices.emit(newList)
  }

  private suspend fun mergeNotificationTogether(noticeListDb: List<Notice>) {
    val newList = notificationUseCase.updateNotices(noticeListDb)
    Logger.log("NotificationViewModel compose local db: ${newList.size}")
    val unreadIds = newList.filter {
      it.isUnread
    }.map {
      it.id
    }
    mutableUnreadNoticeIds.emit(unreadIds)
    mutableNotices.emit(newList)
  }

  fun markNoticeRead(id: String) {
    launch {
      val response = notificationUseCase.markNoticeRead(id)
      Logger.log("notification marked $response")
      // If unread ids never loaded, the API call still happens but local state stays null.
      val list = mutableUnreadNoticeIds.value?.toMutableList() ?: return@launch
      if (list.contains(id)) {
        list.remove(id)
      }
      mutableUnreadNoticeIds.emit(list)
    }
  }

  private fun fetchNoticeList() {
    launch {
      // first() takes one snapshot, so later database changes are not observed here.
      val noticeList = notificationUseCase.observeNotices().first()
      Logger.log("Notification screen notification db local ${noticeList.size}")
      if (noticeList.isEmpty()) {
        fetchNotificationsFromApi()
      } else {
        mergeNotificationTogether(noticeList)
      }
    }
  }

}
