/*
 * Implements NoticeRemoteDataSource by forwarding each call unchanged to NoticeApiService, so
 * responses and any exceptions from the service reach the caller as they are.
 */
package com.lordetro.moneystep.features.notice.data.api

import notice.NoticeRemoteDataSource

class NoticeRetrofitDataSource(
    private val noticeApiService: NoticeApiService
) : NoticeRemoteDataSource {

    override suspend fun fetchWhiteLabel(): NotificationWLResponse {
        return noticeApiService.getWhiteLabelNotifications()
    }

    override suspend fun markNotificationRead(id: String): NotificationTimeStampResponse {
        return noticeApiService.markNotificationReadWithId(id)
    }
}
