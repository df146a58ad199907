/*
 * Result statuses, each pairing a numeric code with a Portuguese message; the socket handler
 * replies with ERRO_ENTRADA, ERRO_TIMEOUT or ERRO_PROCESSO when a request fails before or during
 * processing. Codes are not unique: the three success values all use 0, so only the constant or
 * its text tells them apart.
 */
package br.com.zenmeren.socket.integrador.system;

public enum ReturnStatus {

    /**
     * SUCESSO, SUCESSO_SEQUENCIA and SUCESSO_DATAHORA share code 0; any check for success by code
     * matches all three.
     */
    SUCESSO(0, "Operação com sucesso"),
    
    SUCESSO_SEQUENCIA(0, "Sequencia e Serie registrada OK"),
    
    SUCESSO_DATAHORA(0, "OK"),
    
    ERRO_ENTRADA(-1, "Dados de entrada inválido"),
    
    ERRO_PROCESSO(-3, "Erro inesperado"),
    
    ERRO_CNPJ(-4, "CNPJ do emissor inválido"),
    
    ERRO_DOCUMENTO(-5, "Ocorreu um problema com a geração do documento"),
    
    ERRO_ASSINATURA(-8, "Erro ao assinar o documento (Certificado ou senha inválidos)"),
    
    ERRO_VALIDACAO(-9, "Erro de validação SEFAZ"),
    
    ERRO_SEFAZ(-10, "Erro SEFAZ"),
    
    ERRO_TIMEOUT(-11, "Timeout"),
    
    ERRO_SCHEMA(-13, "Erro de Schema"),
    
    ERRO_SEQUENCIA(-14, "Erro ao gerar a sequência numérica"),
    
    ERRO_CANCELAMENTO(-15, "Não foi possível cancelar ou já foi cancelado"),
    
    ERRO_NUMERO(-16, "Não foi possível registrar o número da sequência"),
    
    ERRO_DATAHORA(-17, "Não foi possível recuperar a Data/Hora da SEFAZ ou SAT"),
    
    ERRO_CONSULTA(-18, "Não foi possível recuperar a consulta da última resposta"),
    
    ERRO_SAT(-19, "Erro durante operação SAT"),
    
    ERRO_VALCERTIFICADO(-20, "Erro na Consulta do vencimento de certificado"),
    
    ERRO_VENDA(-21, "Certificado não encontrado"),
    
    ERRO_CERTIFICADO(-22, "Erro no certificado digital"),
    
    ERRO_CONTINGENCIA(-23, "Erro na emissão em contingência por falta de identificação"),
    
    ERRO_RETORNO(-99, "Erro Opção de Retorno Inválido");

    /**
     * Set only by the constructor and read through the getters.
     */
    private int cod;
    private String text;

    ReturnStatus(int cod, String text) {
        this.cod = cod;
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

    public int getCod() {
        return this.cod;
    }
}
