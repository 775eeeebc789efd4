package app.qrcode

/** A frame or ball shape of a rendered QR code; QrRenderResult carries one of each. */
interface QrShape
