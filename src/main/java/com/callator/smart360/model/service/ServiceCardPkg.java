/*
 * Describes one service card: its identity and version, display text, a link, help strings, a list
 * of merchants and a form content object. The constructor fills every field with an empty string,
 * zero, an empty list or a new Content, so getters return non-null values unless a setter is
 * handed null. The nested merchant type orders itself by its sort field, so a merchant list can be
 * sorted ascending.
 */
package com.callator.smart360.model.service;

import com.callator.smart360.model.session.FormXMPPPackage;

import java.util.ArrayList;
import java.util.List;

public class ServiceCardPkg {

	private String cardId;
	private int version;
	private int isParse;
	private String cardName;
	private String greeting;
	private int isPriceParity;
	
	private String url;
	private String helpUser;
	private String helpPriceParity;
	
	private List<ServiceProviderMerchant> serviceProviderMerchant;
	
	private FormXMPPPackage.Content cardContent;

	public ServiceCardPkg() {
		cardId = "";
		version = 0;
		isParse = 0;
		cardName = "";
		greeting = "";
		isPriceParity = 0;
		url = "";
		helpUser = "";
		helpPriceParity = "";
		serviceProviderMerchant = new ArrayList<ServiceProviderMerchant>();
		cardContent = new FormXMPPPackage.Content();
	}
	
	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getIsParse() {
		return isParse;
	}

	public void setIsParse(int isParse) {
		this.isParse = isParse;
	}

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public String getGreeting() {
		return greeting;
	}

	public void setGreeting(String greeting) {
		this.greeting = greeting;
	}

	public int getIsPriceParity() {
		return isPriceParity;
	}

	public void setIsPriceParity(int isPriceParity) {
		this.isPriceParity = isPriceParity;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getHelpUser() {
		return helpUser;
	}

	public void setHelpUser(String helpUser) {
		this.helpUser = helpUser;
	}

	public String getHelpPriceParity() {
		return helpPriceParity;
	}

	public void setHelpPriceParity(String helpPriceParity) {
		this.helpPriceParity = helpPriceParity;
	}

	/**
	 * Returns the live list, not a copy; adding to it or removing from it changes this card.
	 */
	public List<ServiceProviderMerchant> getServiceProviderMerchant() {
		return serviceProviderMerchant;
	}

	/**
	 * Stores the given reference as is, so passing null here replaces the empty default list.
	 */
	public void setServiceProviderMerchant(
			List<ServiceProviderMerchant> serviceProviderMerchant) {
		this.serviceProviderMerchant = serviceProviderMerchant;
	}

	public FormXMPPPackage.Content getCardContent() {
		return cardContent;
	}

	public void setCardContent(FormXMPPPackage.Content cardContent) {
		this.cardContent = cardContent;
	}

	/**
	 * One merchant entry; its constructor likewise defaults every string to empty and sort to
	 * zero.
	 */
	public static class ServiceProviderMerchant implements
			Comparable<ServiceProviderMerchant> {

		private String title;
		private String userUrl;
		private int sort;
		private String userIcon;
		private String merchantDesc;

		public ServiceProviderMerchant() {
			title = "";
			userUrl = "";
			sort = 0;
			userIcon = "";
			merchantDesc = "";
		}
		
		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getUserUrl() {
			return userUrl;
		}

		public void setUserUrl(String userurl) {
			this.userUrl = userurl;
		}

		public int getSort() {
			return sort;
		}

		public void setSort(int sort) {
			this.sort = sort;
		}

		public String getUserIcon() {
			return userIcon;
		}

		public void setUserIcon(String userIcon) {
			this.userIcon = userIcon;
		}

		public String getMerchantDesc() {
			return merchantDesc;
		}

		public void setMerchantDesc(String merchantDesc) {
			this.merchantDesc = merchantDesc;
		}

		@Override
		public int compareTo(ServiceProviderMerchant another) {
			if (this.getSort() > another.getSort()) {
				return 1;
			} else if (this.getSort() < another.getSort()) {
				return -1;
			} else {
				return 0;
			}
		}

	}

}
