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
			HotelFillOrderActivity activity = mOrder;
			if ("担保".contentEquals(activity.payButton.getText())) {
				activity.startActivity(new Intent(activity, HotelGuaranteeActivity.class).putExtra("hotelName", activity.hotelName)
						.putExtra("roomName", activity.roomInfo.getRoomName()).putExtra("hotelAvailRSInfo", activity.availInfo)
						.putExtra("userUniqueInfo", activity.userUniqueInfo)
						.putExtra("hotelResRSInfo", HotelFillOrderActivity.buildReservationRequest(activity)));
			} else {
				activity.loadingDialog = LoadingDialog.createDialog(activity, false);
				LoadingDialog.setLoadingText("提交中...");
				activity.loadingDialog.show();
				activity.new ReservationThread(activity.handler).start();
			}
			return;
		}
		HotelGuaranteeActivity activity = mGuarantee;
		String cardNo = activity.cardNoEdit.getText().toString();
		if (cardNo.length() < 13 || (activity.cvvEdit.isShown() && activity.cvvEdit.length() < 3) || (activity.extraEdit.isShown() && activity.extraEdit.length() == 0)
				|| (activity.dateText.isShown() && activity.dateText.length() == 0) || (activity.inputEdit.isShown() && activity.inputEdit.length() == 0)) {
			Toast.makeText(activity, "请填写完整的信用卡信息", Toast.LENGTH_LONG).show();
			return;
		}
		ReservationInfo card = activity.reservationInfo;
		card.setBankCode(activity.bankCodes[activity.typeIndex]);
		card.setCardNo(cardNo);
		card.setCvv(activity.cvvEdit.getText().toString());
		card.setHolderName(activity.extraEdit.getText().toString());
		card.setExpiry(activity.dateText.getText().toString());
		card.setIdNumber(activity.inputEdit.getText().toString());
		activity.hotelResultInfo.setCard(card);
		activity.helper = LoadingDialog.createDialog(activity, false);
		LoadingDialog.setLoadingText("担保中...");
		activity.helper.show();
		activity.new ReservationThread(activity.handler).start();
	}
}
