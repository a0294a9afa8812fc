package com.sollevex.map.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.sollevex.map.service.model.ReservationInfo;

/**
 * The order screen's pay button books the room, or, when the order needs a guarantee (担保),
 * opens the guarantee screen on it. The guarantee screen's books it with the card, once the card's
 * fields that its bank asks for are filled.
 */
final class PayClickListener implements View.OnClickListener {
	private HotelFillOrderActivity mOrder;
	private HotelGuaranteeActivity mGuarantee;

	PayClickListener(HotelFillOrderActivity activity) {
		mOrder = activity;
	}

	PayClickListener(HotelGuaranteeActivity activity) {
		mGuarantee = activity;
	}

	@Override
	public void onClick(View v) {
		if (mOrder != null) {
			HotelFillOrderActivity a = mOrder;
			if ("担保".contentEquals(a.payButton.getText())) {
				a.startActivity(new Intent(a, HotelGuaranteeActivity.class).putExtra("hotelName", a.hotelName)
						.putExtra("roomName", a.roomInfo.getRoomName()).putExtra("hotelAvailRSInfo", a.availInfo)
						.putExtra("userUniqueInfo", a.userUniqueInfo)
						.putExtra("hotelResRSInfo", HotelFillOrderActivity.buildReservationRequest(a)));
			} else {
				a.loadingDialog = LoadingDialog.createDialog(a, false);
				LoadingDialog.setLoadingText("提交中...");
				a.loadingDialog.show();
				a.new ReservationThread(a.handler).start();
			}
			return;
		}
		HotelGuaranteeActivity a = mGuarantee;
		String cardNo = a.cardNoEdit.getText().toString();
		if (cardNo.length() < 13 || (a.cvvEdit.isShown() && a.cvvEdit.length() < 3) || (a.extraEdit.isShown() && a.extraEdit.length() == 0)
				|| (a.dateText.isShown() && a.dateText.length() == 0) || (a.inputEdit.isShown() && a.inputEdit.length() == 0)) {
			Toast.makeText(a, "请填写完整的信用卡信息", Toast.LENGTH_LONG).show();
			return;
		}
		ReservationInfo card = a.reservationInfo;
		card.setBankCode(a.bankCodes[a.typeIndex]);
		card.setCardNo(cardNo);
		card.setCvv(a.cvvEdit.getText().toString());
		card.setHolderName(a.extraEdit.getText().toString());
		card.setExpiry(a.dateText.getText().toString());
		card.setIdNumber(a.inputEdit.getText().toString());
		a.hotelResultInfo.setCard(card);
		a.helper = LoadingDialog.createDialog(a, false);
		LoadingDialog.setLoadingText("担保中...");
		a.helper.show();
		a.new ReservationThread(a.handler).start();
	}
}
