/*
 * Builds the points screen state: fetchPoints loads totals, linked vendors and a transfer flag,
 * emits a first state, then fills point types and vendors from GlobalItemCache. The transfer flag
 * also makes the use case mark a transfer in progress or reset its transfer values. Banners load
 * into a separate flow for the POINTS screen and are tracked by id. Later state updates copy the
 * current state, so they do nothing before fetchPoints has emitted one.
 */
package app.point

import androidx.lifecycle.viewModelScope
import app.zenrinex.GlobalItemCache
import app.toolbar.ComposeViewModel
import banner.BannerModel
import banner.BannerTracker
import banner.GetBannerUseCase
import com.lordetro.moneystep.features.points.data.api.PointResponseItem
import com.lordetro.moneystep.features.shared.data.api.BannerScreens
import app.util.logoUrl
import app.util.pointsImageUrl
import app.util.transferImageUrl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import logging.Logger
import repository.GetPointsUseCase

class PointScreenViewModelCompose(
    private val getPointsUseCase: GetPointsUseCase,
    private val getBannerUseCase: GetBannerUseCase,
    private val trackBannerUseCase: BannerTracker
) : ComposeViewModel() {
    /**
     * Stays null until fetchPoints emits, and every later copy call is skipped while it is null.
     */
    private val _uiStateFlow = MutableStateFlow<PointUiState?>(null)
    val uiStateFlow : Flow<PointUiState?> = _uiStateFlow.map { it }
    private val _bannerStateFlow = MutableStateFlow<BannerModel?>(null)
    val bannerStateFlow : StateFlow<BannerModel?> = _bannerStateFlow.asStateFlow()

    fun fetchPoints() {
        launch {
            val pointsResponse = getPointsUseCase()
            // Totals every response entry, including types absent from the cache; for example,
            // entries of 30 and 20 give 50.
            val allEarnedPoints = pointsResponse.pointsList.sumOf { it.points }
            val vendorUiItemList = ArrayList<PointVendorWithInfo>()
            val linkedVendorIds = ArrayList<String>()
            pointsResponse.linkedVendorList.forEach {
                // Placeholder items with blank text and URLs, shown only until applyVendorList
                // replaces the whole vendor list.
                vendorUiItemList.add(
                    PointVendorWithInfo(id = it.id, itemTitle = "", screenTitle = "", true, "", "")
                )
                linkedVendorIds.add(it.id)
            }
            val transferState=if (pointsResponse.isTransfer) {
                // A reported failure wins: the in-progress mark is set only when the use case
                // reports no failure.
                val isTransferFailed = getPointsUseCase.isTransferFailed()
                Logger.log("isTransferFailed $isTransferFailed")
                if(isTransferFailed)
                { TransferState.IN_TRANSFER_FAILED}else{
                    getPointsUseCase.setTransferInProgress()
                    TransferState.IN_TRANSFER
                }
            } else {
                Logger.log("resetAllPointTransferValues")
                // Without a transfer flag, the stored transfer values are cleared before the state
                // is shown as REGULAR.
                getPointsUseCase.resetAllPointTransferValues()
                TransferState.REGULAR
            }
            val pointUiState = PointUiState(allEarnedPoints, ArrayList(), vendorUiItemList, linkedVendorIds,transferState)
            Logger.log("points ui state ${pointUiState.transferState}")
            _uiStateFlow.emit(pointUiState)
            applyPointResponses(pointsResponse.pointsList)
            applyVendorList(linkedVendorIds)
        }

    }

    /**
     * Rebuilds the vendor list from every cached vendor and marks it linked when its id is in
     * linkedVendorIds; linked ids missing from the cache drop out of this list but stay in
     * linkedVendorIds.
     */
    private fun applyVendorList(linkedVendorIds: List<String>) {
        //Set Illustration Image URL Here
        val vendorList = ArrayList<PointVendorWithInfo>()
        GlobalItemCache.vendorsZenriNex.forEach {
            val iconUrl = logoUrl(it.id)
            val illustrationUrl = transferImageUrl(it.id)
            Logger.log("vendor illustration url $illustrationUrl")
            vendorList.add(
                PointVendorWithInfo(
                    it.id,
                    it.name,
                    it.strings.transfer,
                    linkedVendorIds.contains(it.id),
                    iconUrl,
                    illustrationUrl
                )
            )
        }
        _uiStateFlow.value = _uiStateFlow.value?.copy(vendorListUi = vendorList)
        Logger.log("point ui ${_uiStateFlow.value}")
    }

    /**
     * Starts every cached point type at zero, then sets points on the first type matching each
     * response; unmatched responses are ignored and a repeated type keeps its last value. For
     * example, cached A and B with a response A=40 give A 40 and B 0.
     */
    private fun applyPointResponses(pointList: List<PointResponseItem>) {
        val pointTypeList = ArrayList<PointType>()
        GlobalItemCache.pointsZenriNex.forEach {
            val iconUrl = pointsImageUrl(it.id)
            pointTypeList.add(PointType(it.id, 0, it.name, iconUrl))
        }
        if (pointList.isEmpty()) {
            _uiStateFlow.value = _uiStateFlow.value?.copy(pointTypeWithValueList = pointTypeList)
            Logger.log("pointUiState ${_uiStateFlow.value}")
        } else {
            pointList.forEach { pointResponse ->
                val matchingType = pointTypeList.firstOrNull { (it.id == pointResponse.type) }
                matchingType?.points = pointResponse.points
            }
            _uiStateFlow.value = _uiStateFlow.value?.copy(pointTypeWithValueList = pointTypeList)
        }

    }
    fun fetchBanner() {
        viewModelScope.launch {
            _bannerStateFlow.emit(getBannerUseCase.invoke(BannerScreens.POINTS))
        }
    }
    /**
     * Only changes an existing state; before fetchPoints emits, the state stays null.
     */
    fun setInTransferState() {
        viewModelScope.launch {
            _uiStateFlow.value = _uiStateFlow.value?.copy(transferState = TransferState.IN_TRANSFER)
        }
    }
    fun trackBanner() {
        viewModelScope.launch {
            // Does nothing until fetchBanner has stored a banner.
            bannerStateFlow.value?.let {
                trackBannerUseCase(BannerScreens.POINTS, it.id)
            }
        }
    }
}
