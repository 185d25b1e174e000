/*
 * Defines an asynchronous validation contract: a caller passes purchase data and a Handler. The
 * Handler is then told to validate a request with its hash, that validation failed, or that it
 * passed.
 */
package com.lorsarix.extensions;

public interface ValidatePurchase
{
	public interface Handler
	{
        /**
         * Нужно проверить
         *
         * @param request
         * @param hash
         */
        void                onValidate          (String request, int hash);

        /**
         * Проверка не прошла
         *
         * @param response
         */
        void                onFailed            (String response);

		/**
		 * Проверка прошла я могу делать чиво хочу
		 *
         * @param subscription
		 */
        void                onValidatedAndIgnore		(String subscription);
	}

	/**
	 * Запрос обработки платежа
	 *
	 * @param listener
	 * @param product
	 * @param signature
	 * @param price
	 * @param currency
	 */
	void requestValidatePurchase		(Handler listener, String product, String signature, double price, String currency);
}
