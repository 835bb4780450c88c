package de.daldarel.profiberaterapp.fischer_connect.viewmodel

sealed interface FischerConnectEvent :
    AreaViewModel.Event,
    ChartViewModel.Event,
    GatewayCreationProcessViewModel.Event,
    SensorAnchorViewModel.Event,
    SensorGatewayViewModel.Event,
    SensorPositionMapMarkerViewModel.Event,
    ShoppingCartViewModel.Event,
    SensorDiscCreationProcessViewModel.Event,
    SensorDiscViewModel.Event,
    SensorDiscMeasurementItemViewModel.Event,
    SensorDiscPositionMapMarkerViewModel.Event {
    /**
     * Carries no data, so this single object serves every view model that emits it.
     */
    object AcceptDataProcessingAgreement : FischerConnectEvent
}
